package MITI.bridges.datatypelib;

public class MIRDataTypeConverter
{
}
