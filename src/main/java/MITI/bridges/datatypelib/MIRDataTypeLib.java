package MITI.bridges.datatypelib;

public class MIRDataTypeLib
{
}
