package MITI.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotted version number such as 1.8.0_292 or 17.0.2: its leading numbers, separated by dots,
 * underscores or dashes, compared number by number (a missing number counts as 0).
 */
public class VersionNumber implements Comparable<VersionNumber>
{
	private final int[] numbers;

	private VersionNumber(int[] someNumbers)
	{
		numbers = someNumbers;
	}

	/** The version, or null when the text does not start with a number. */
	public static VersionNumber parse(String text)
	{
		if (text == null)
			return null;
		List<Integer> numbers = new ArrayList<Integer>();
		for (String part : text.trim().split("[._-]"))
		{
			if (part.isEmpty() || !part.chars().allMatch(Character::isDigit))
				break;
			numbers.add(Integer.valueOf(part));
		}
		if (numbers.isEmpty())
			return null;
		return new VersionNumber(numbers.stream().mapToInt(Integer::intValue).toArray());
	}

	public int getMajor()
	{
		return numbers[0];
	}

	@Override
	public int compareTo(VersionNumber other)
	{
		// no version (an empty or unreadable minimum) is below every version
		if (other == null)
			return 1;
		for (int i = 0; i < Math.max(numbers.length, other.numbers.length); i++)
		{
			int a = i < numbers.length ? numbers[i] : 0;
			int b = i < other.numbers.length ? other.numbers[i] : 0;
			if (a != b)
				return Integer.compare(a, b);
		}
		return 0;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (int number : numbers)
			sb.append(sb.length() == 0 ? "" : ".").append(number);
		return sb.toString();
	}
}
