package MITI.bridges.bridgelib;

public class MIRTypeLib
{
}
