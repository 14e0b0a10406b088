package MITI.bridges.bridgelib;

public class MIRUdpLib
{
}
