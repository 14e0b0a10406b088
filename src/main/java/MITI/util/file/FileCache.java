package MITI.util.file;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Objects built from files, one per file, kept while the file is unchanged: an entry is dropped
 * when the file's time stamp or length differs from when it was added (or it appeared or went).
 */
public class FileCache<T>
{
	private final Map<File, Entry<T>> entries = new HashMap<File, Entry<T>>();

	private static final class Entry<T>
	{
		final T value;
		final long modified;
		final long length;

		Entry(T aValue, File file)
		{
			value = aValue;
			modified = file.lastModified();
			length = file.length();
		}
	}

	private static File key(File file)
	{
		return file.getAbsoluteFile().toPath().normalize().toFile();
	}

	public synchronized T get(File file)
	{
		File key = key(file);
		Entry<T> entry = entries.get(key);
		if (entry == null)
			return null;
		if (entry.modified != file.lastModified() || entry.length != file.length())
		{
			entries.remove(key);
			return null;
		}
		return entry.value;
	}

	public synchronized void add(File file, T value)
	{
		entries.put(key(file), new Entry<T>(value, file));
	}
}
