package MITI.bridges.bridgelib;

public class MIRStoreConnectionSummarizer
{
}
