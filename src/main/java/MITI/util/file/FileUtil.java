package MITI.util.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers. Input and output errors come out as UncheckedIOException.
 */
public final class FileUtil
{
	public static final Charset UTF8 = StandardCharsets.UTF_8;

	private FileUtil()
	{
	}

	/** The text of a file; bytes that are not valid in the charset come out as U+FFFD. */
	public static String readContent(File file, Charset charset)
	{
		try
		{
			return new String(Files.readAllBytes(file.toPath()), charset);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the text, creating the parent folders. */
	public static void writeContent(File file, String content, Charset charset)
	{
		try
		{
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null)
				Files.createDirectories(parent.toPath());
			Files.writeString(file.toPath(), content, charset);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** Moves a file, replacing the target. */
	public static void move(File source, File target)
	{
		try
		{
			Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** The files of a folder sorted by name; none when it is not a folder. */
	public static List<File> list(File dir)
	{
		File[] files = dir.listFiles();
		if (files == null)
			return new ArrayList<>();
		Arrays.sort(files);
		return new ArrayList<>(Arrays.asList(files));
	}

	/** Whether a path, taken relative to the folder when it is not absolute, lies inside it. */
	public static boolean isSubPath(File dir, String path)
	{
		File file = new File(path);
		if (!file.isAbsolute())
			file = new File(dir, path);
		Path root = dir.toPath().toAbsolutePath().normalize();
		Path child = file.toPath().toAbsolutePath().normalize();
		return child.startsWith(root) && !child.equals(root);
	}
}
