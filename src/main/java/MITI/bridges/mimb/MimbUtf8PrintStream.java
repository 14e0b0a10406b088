/*
 * A PrintStream whose single-character print writes that character's UTF-8 bytes straight to the
 * wrapped stream.
 */
package MITI.bridges.mimb;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class MimbUtf8PrintStream extends PrintStream
{

	public MimbUtf8PrintStream(OutputStream out)
	{
		super(out);
	}
	
	/**
	 * Write failures are not thrown; they set the error flag that checkError reports.
	 */
	@Override
	public void print(char c)
	{
		try
		{
			this.out.write(Character.toString(c).getBytes(StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e)
		{
			this.setError();
		} catch (IOException e)
		{
			this.setError();
		}
	}

}
