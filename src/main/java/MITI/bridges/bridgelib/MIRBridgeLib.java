package MITI.bridges.bridgelib;

public class MIRBridgeLib
{
}
