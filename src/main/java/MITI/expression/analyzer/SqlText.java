package MITI.expression.analyzer;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads SQL text outside the parser: its comments, and its statements split at semicolons (both
 * skipping quoted text).
 */
final class SqlText
{
	private SqlText()
	{
	}

	/** The text of the -- and block comments, one per line. */
	static String getComments(String sql)
	{
		StringBuilder comments = new StringBuilder();
		scan(sql, null, comments);
		return comments.toString();
	}

	/** The statements of a script, without their semicolons; blank ones left out. */
	static List<String> split(String sql)
	{
		List<String> statements = new ArrayList<String>();
		scan(sql, statements, null);
		return statements;
	}

	/** The statement of a script that holds the given line and column (both counted from 1). */
	static String getStatementAt(String sql, int line, int column)
	{
		int offset = 0;
		for (int i = 1; i < line; i++) {
			offset = sql.indexOf('\n', offset) + 1;
		}
		List<String> statements = split(sql);
		int index = split(sql.substring(0, Math.min(sql.length(), offset + column - 1)) + "x").size() - 1;
		return statements.get(Math.min(index, statements.size() - 1));
	}

	private static void scan(String sql, List<String> statements, StringBuilder comments)
	{
		int start = 0;
		int i = 0;
		int length = sql.length();
		while (i < length) {
			char c = sql.charAt(i);
			if (c == '\'' || c == '"' || c == '`' || c == '[') {
				char close = c == '[' ? ']' : c;
				int end = sql.indexOf(close, i + 1);
				i = end < 0 ? length : end + 1;
			} else if (c == '-' && i + 1 < length && sql.charAt(i + 1) == '-') {
				int end = sql.indexOf('\n', i);
				end = end < 0 ? length : end;
				addComment(comments, sql.substring(i + 2, end));
				i = end;
			} else if (c == '/' && i + 1 < length && sql.charAt(i + 1) == '*') {
				int end = sql.indexOf("*/", i + 2);
				end = end < 0 ? length : end;
				addComment(comments, sql.substring(i + 2, end));
				i = Math.min(length, end + 2);
			} else if (c == ';') {
				addStatement(statements, sql.substring(start, i));
				start = ++i;
			} else {
				i++;
			}
		}
		addStatement(statements, sql.substring(Math.min(start, length)));
	}

	private static void addComment(StringBuilder comments, String comment)
	{
		if (comments != null && !comment.trim().isEmpty()) {
			if (comments.length() > 0) {
				comments.append('\n');
			}
			comments.append(comment.trim());
		}
	}

	private static void addStatement(List<String> statements, String statement)
	{
		if (statements != null && !statement.trim().isEmpty()) {
			statements.add(statement.trim());
		}
	}
}
