package MITI.bridges.datatypelib;

public class MIRDataStoreVersion
{
}
