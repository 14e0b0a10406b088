package MITI.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs an external process and waits for its end. The output of the process is decoded with the
 * charset and printed char by char to the output stream when one is set, else captured (see
 * getStdOut and getStdErr). When a shutdown file is set, writing to it is how the process is
 * asked to stop (see Shutdown): that is done when the waiting thread is interrupted or this JVM
 * shuts down, and the process is killed if it is still running some seconds later. The file is
 * deleted once the process has ended.
 */
public class ProcessBuilder
{
	private static final long SHUTDOWN_GRACE_SECONDS = 10;

	private final List<String> arguments = new ArrayList<>();
	private Map<String, String> environment;
	private File baseDirectory;
	private OutputStream outputStream;
	private boolean errToOut;
	private Charset charset = Charset.defaultCharset();
	private File shutdownFile;
	private String stdOut;
	private String stdErr;

	public ProcessBuilder setArguments(String... someArguments)
	{
		arguments.clear();
		arguments.addAll(Arrays.asList(someArguments));
		return this;
	}

	public ProcessBuilder addArgument(String argument)
	{
		arguments.add(argument);
		return this;
	}

	/** Variables added to the inherited environment; a null value removes the variable. */
	public ProcessBuilder setEnvironmentVariables(Map<String, String> variables)
	{
		environment = variables;
		return this;
	}

	public ProcessBuilder setBaseDirectory(File directory)
	{
		baseDirectory = directory;
		return this;
	}

	public ProcessBuilder setOutputStream(OutputStream stream)
	{
		outputStream = stream;
		return this;
	}

	public ProcessBuilder redirectErrToOut(boolean redirect)
	{
		errToOut = redirect;
		return this;
	}

	/** The encoding of the process's output. */
	public ProcessBuilder setCharset(Charset aCharset)
	{
		charset = aCharset;
		return this;
	}

	public ProcessBuilder setShutdownFile(File file)
	{
		shutdownFile = file;
		return this;
	}

	/** The standard output captured by the last exec, null when it went to the output stream. */
	public String getStdOut()
	{
		return stdOut;
	}

	/** The standard error captured by the last exec, null when it was redirected. */
	public String getStdErr()
	{
		return stdErr;
	}

	/**
	 * Starts the process and waits for its end.
	 *
	 * @return the exit code of the process
	 * @throws IOException if the process cannot be started or waiting for it is interrupted
	 */
	public int exec() throws IOException
	{
		java.lang.ProcessBuilder builder = new java.lang.ProcessBuilder(arguments);
		if (environment != null)
			for (Map.Entry<String, String> entry : environment.entrySet())
				if (entry.getValue() == null)
					builder.environment().remove(entry.getKey());
				else
					builder.environment().put(entry.getKey(), entry.getValue());
		builder.directory(baseDirectory);
		builder.redirectErrorStream(errToOut);
		builder.redirectInput(java.lang.ProcessBuilder.Redirect.PIPE);
		stdOut = null;
		stdErr = null;

		Process process = builder.start();
		Thread hook = new Thread(() -> stop(process));
		Runtime.getRuntime().addShutdownHook(hook);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// the output is read by threads, so that waiting for the process can be interrupted
		Thread outReader = new Thread(() -> {
			if (outputStream != null)
				print(process.getInputStream());
			else
				copy(process.getInputStream(), out);
		});
		Thread errReader = new Thread(() -> copy(process.getErrorStream(), err));
		try
		{
			process.getOutputStream().close();
			outReader.start();
			if (!errToOut)
				errReader.start();
			int exitCode = process.waitFor();
			outReader.join();
			if (outputStream == null)
				stdOut = out.toString(charset);
			if (!errToOut)
			{
				errReader.join();
				stdErr = err.toString(charset);
			}
			return exitCode;
		}
		catch (InterruptedException e)
		{
			stop(process);
			Thread.currentThread().interrupt();
			throw new IOException("Interrupted while waiting for " + arguments.get(0), e);
		}
		finally
		{
			try
			{
				Runtime.getRuntime().removeShutdownHook(hook);
			}
			catch (IllegalStateException e)
			{
				// this JVM is shutting down: the hook runs
			}
			if (shutdownFile != null)
				shutdownFile.delete();
		}
	}

	private void print(InputStream in)
	{
		PrintStream out = outputStream instanceof PrintStream ? (PrintStream) outputStream : new PrintStream(outputStream, false, charset);
		Reader reader = new InputStreamReader(in, charset);
		char[] buffer = new char[4096];
		int n;
		try
		{
			while ((n = reader.read(buffer)) > 0)
			{
				for (int i = 0; i < n; i++)
					out.print(buffer[i]);
				out.flush();
			}
		}
		catch (IOException e)
		{
			// the process ended or its stream was closed
		}
	}

	private static void copy(InputStream in, OutputStream out)
	{
		try
		{
			in.transferTo(out);
		}
		catch (IOException e)
		{
			// the process ended or its stream was closed
		}
	}

	/** Asks the process to stop through the shutdown file, then kills it if it goes on. */
	private void stop(Process process)
	{
		try
		{
			if (shutdownFile != null && process.isAlive())
			{
				Files.writeString(shutdownFile.toPath(), "shutdown");
				if (process.waitFor(SHUTDOWN_GRACE_SECONDS, TimeUnit.SECONDS))
					return;
			}
		}
		catch (IOException e)
		{
			// cannot ask: kill it
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		process.destroyForcibly();
	}
}
