package MITI.sdk;

public class MIRBaseTypeList
{
}
