package MITI.bridges.profiles;

public class ProfileIds
{
}
