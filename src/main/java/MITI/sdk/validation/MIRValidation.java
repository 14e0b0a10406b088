package MITI.sdk.validation;

public class MIRValidation
{
}
