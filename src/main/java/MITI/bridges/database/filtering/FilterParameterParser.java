/*
 * Turns database, schema and table filter strings into include and exclude patterns, then tests
 * database, schema and table names against them. parse splits a value into items on semicolons or
 * commas, strips a leading NOT, splits each item on dots from the right into up to three parts,
 * and stores a DatabaseObjectIdentifier in one of six lists keyed by type and sign. Square
 * brackets guard delimiters: a delimiter after a '[' that sits at the start or right after a dot,
 * with no matching ']' yet, is not a split point. match rejects names hit by any exclude pattern
 * and requires a hit at each level that has include patterns.
 */
package MITI.bridges.database.filtering;

import java.util.LinkedList;
import java.util.List;

public class FilterParameterParser {
	/**
	 * Also written once before each exclude group by toString.
	 */
	private static final String NOT_STR = "NOT";
	private static final String DELIMITER_SEMICOLON = ";";
	private static final String DELIMITER_COMMA = ",";
	private static final String DELIMITER_DOT = ".";
	/**
	 * WildCardOrRegexPattern also reads these; there a value wrapped in them is a regular
	 * expression, and here they mark spans whose delimiters are kept.
	 */
	protected static final String BRACKET_OPEN = "[";
	protected static final String BRACKET_CLOSE = "]";
	
	/**
	 * Six lists, one per filter type and sign; a successful parse of a type first empties both
	 * lists of that type.
	 */
	private List<DatabaseObjectIdentifier> negativePatternsDatabaseParameter = new LinkedList<DatabaseObjectIdentifier>();
	private List<DatabaseObjectIdentifier> negativePatternsSchemaParameter = new LinkedList<DatabaseObjectIdentifier>();
	private List<DatabaseObjectIdentifier> negativePatternsTableParameter = new LinkedList<DatabaseObjectIdentifier>();		
		
	private List<DatabaseObjectIdentifier> positivePatternsDatabaseParameter = new LinkedList<DatabaseObjectIdentifier>();
	private List<DatabaseObjectIdentifier> positivePatternsSchemaParameter = new LinkedList<DatabaseObjectIdentifier>();
	private List<DatabaseObjectIdentifier> positivePatternsTableParameter = new LinkedList<DatabaseObjectIdentifier>();	
	
	/**
	 * Start true; parse and the setMatchType methods keep each flag equal to the mode the stored
	 * identifiers of that type were built with.
	 */
	private boolean isCaseSensitiveDatabase=true;
	private boolean isCaseSensitiveSchema=true;
	private boolean isCaseSensitiveTable=true;
	
	/**
	 * Same as the three-argument form with case-sensitive matching.
	 */
	public void parse(String filterParameterValue, FilterType type) {
		parse(filterParameterValue, type, true);
	}
	/**
	 * Parse the value of a filter parameter.
	 * @param filterParameterValue The value of the parameter
	 * @param type The type of the parameter
	 * @param isCaseSensitive should the parameter values should match the case sensity in the model 
	 * @throws IllegalStateException can't parse the desired parameter
	 */
	public void parse(String filterParameterValue, FilterType type,boolean isCaseSensitive) {
	
		// Returns before the flag update and the clearing, so patterns parsed earlier for this
		// type stay in force.
		if (filterParameterValue == null || filterParameterValue.isEmpty()) return ;

		if(type == FilterType.DATABASE){
			isCaseSensitiveDatabase = isCaseSensitive;
		}
		else if(type == FilterType.SCHEMA){
			isCaseSensitiveSchema = isCaseSensitive;			
		}
		else if(type == FilterType.TABLE){
			isCaseSensitiveTable = isCaseSensitive;						
		}

		// Clearing here makes a second parse of the same type replace its patterns rather than add
		// to them.
		clearPatterns(type);
		
		List<String> listParameters = splitFilterItems(filterParameterValue);
			
		for (String itemOfParameter : listParameters) {
			// Adjacent delimiters such as ";;" produce an empty item, which is skipped.
			if (itemOfParameter.isEmpty()) continue;			

			LinkedList<String> patterns = new LinkedList<String>();			
			String filterItemValue = itemOfParameter;
			boolean isNegative=false;			
			
			// The prefix is matched in any case and needs a space after it, so a name such as
			// "NOTES" stays positive; an item that is only "NOT" stays positive too.
			if(itemOfParameter.toUpperCase().startsWith(NOT_STR) && itemOfParameter.length() > NOT_STR.length()
					&& Character.isWhitespace(itemOfParameter.charAt(NOT_STR.length()))){
				filterItemValue = itemOfParameter.substring(NOT_STR.length()).trim();
				isNegative = true;
			}
			
			DatabaseObjectIdentifier objectIdentifier = null;
			boolean wrongParameter = false;
			
			if(type == FilterType.DATABASE){
				// No dot splitting for databases: the whole value, dots included, is the database
				// pattern.
				objectIdentifier = new DatabaseObjectIdentifier(filterItemValue, null, null, isNegative, isCaseSensitive);
			}
			else if(type == FilterType.SCHEMA){
				// splitPatterns collects parts from right to left, so "db.sch" gives ["sch",
				// "db"]: get(0) is the schema and get(1) the database.
				splitPatterns(filterItemValue, 2, filterItemValue.length(), patterns);

				if(2 == patterns.size()){
					objectIdentifier = new DatabaseObjectIdentifier(patterns.get(1), patterns.get(0), null, isNegative, isCaseSensitive);
				}
				else if(1 == patterns.size()){
					objectIdentifier = new DatabaseObjectIdentifier(null, patterns.get(0), null, isNegative, isCaseSensitive);
				}
				else {
					wrongParameter = true; 
				}
			}
			else if(type == FilterType.TABLE){
				// "db.s.t" gives ["t", "s", "db"]; extra dots stay in the leftmost part, so
				// "a.b.c.d" gives ["d", "c", "a.b"].
				splitPatterns(filterItemValue, 3, filterItemValue.length(), patterns);

				if(3 == patterns.size()){
					objectIdentifier = new DatabaseObjectIdentifier(patterns.get(2), patterns.get(1), patterns.get(0), isNegative, isCaseSensitive);
				}
				else if(2 == patterns.size()){
					objectIdentifier = new DatabaseObjectIdentifier(null, patterns.get(1), patterns.get(0), isNegative, isCaseSensitive);
				}
				else if(1 == patterns.size()){
					objectIdentifier = new DatabaseObjectIdentifier(null, null, patterns.get(0), isNegative, isCaseSensitive);
				}
				else {
					wrongParameter = true; 
				}
			}
			
			// The lists were cleared before the loop, so items accepted before the failing one
			// remain stored.
			if(wrongParameter){
				throw new IllegalStateException("Can't parse filter parameter value '" + itemOfParameter + "'");
			}
			
			if(isNegative){
				if(type == FilterType.DATABASE){
					negativePatternsDatabaseParameter.add(objectIdentifier);
				}
				else if(type == FilterType.SCHEMA){
					negativePatternsSchemaParameter.add(objectIdentifier);
				}
				else if(type == FilterType.TABLE){
					negativePatternsTableParameter.add(objectIdentifier);
				}
			}
			else{
				if(type == FilterType.DATABASE){
					positivePatternsDatabaseParameter.add(objectIdentifier);
				}
				else if(type == FilterType.SCHEMA){
					positivePatternsSchemaParameter.add(objectIdentifier);
				}
				else if(type == FilterType.TABLE){
					positivePatternsTableParameter.add(objectIdentifier);
				}				
			}
		}
	}
	
	/**
	 * Splits both ways and keeps the list with more items, with semicolons winning a tie: for
	 * "a;b,c" both give two items, so the result is ["a", "b,c"].
	 */
	private List<String> splitFilterItems(String parameterValue) {
		LinkedList<String> listSemicolons = new LinkedList<String>();
		LinkedList<String> listComma = new LinkedList<String>();
		splitFilterItems(parameterValue, DELIMITER_SEMICOLON, 0, listSemicolons);		
		splitFilterItems(parameterValue, DELIMITER_COMMA, 0, listComma);		
		if(listSemicolons.size() >= listComma.size()){
			return listSemicolons;
		}
		else{
			return listComma;
		}
	}

	/**
	 * Recursive. Trace for "[a;b];c": the ';' at 2 follows an open '[' with no ']' before it, so
	 * the search resumes at 3. At the ';' at 5, the ']' at 4 closes the bracket, so "[a;b]" is
	 * added and "c" follows.
	 */
	private void splitFilterItems(String sourceStr, String symbol, int fromIndex, LinkedList<String> filterItems){
		int index = sourceStr.indexOf(symbol, fromIndex);
		
		if(index == -1){
			String Item = sourceStr.trim();
			
			if(!Item.isEmpty()){
				filterItems.add(Item);
			}
			
			return;
		}
		
		int lastBracketOpenIndex  = getLastIndexOfSymbol(sourceStr, symbol, index, BRACKET_OPEN);
		
		if(lastBracketOpenIndex != -1){
			int lastBracketCloseIndex = getLastIndexOfSymbol(sourceStr, symbol, index, BRACKET_CLOSE);
				
			if(lastBracketCloseIndex != -1 && lastBracketOpenIndex < lastBracketCloseIndex){
				filterItems.add(sourceStr.substring(0, index).trim());
				sourceStr = sourceStr.substring(index + 1);	
				// The rest now starts just after the delimiter, so the next search starts at its
				// beginning.
				index = 0;
			}
			else{
				// The delimiter is inside an open bracket. The string is left uncut so the item
				// keeps the delimiter, and the search goes on from the next character.
				index = index + 1;
			}
		}
		else{
			filterItems.add(sourceStr.substring(0, index).trim());
			sourceStr = sourceStr.substring(index + 1);	
			index = 0;
		}
		
		splitFilterItems(sourceStr, symbol, index, filterItems);		
	}
	
	/**
	 * Cuts at most countPatterns parts off the right end, one per call. Trace for "db.[s.x]" with
	 * 2: the dot at 5 follows the open '[' at 3, so endIndex becomes 4. The dot at 2 then splits,
	 * giving ["[s.x]", "db"].
	 */
	private void splitPatterns(String sourceStr, int countPatterns, int endIndex, LinkedList<String> patterns){
		
		int indexDot = sourceStr.lastIndexOf(DELIMITER_DOT, endIndex);
		
		if(countPatterns <= 0){
			return;
		}
		
		// The last allowed part, or a part with no dot left, takes everything that remains.
		if(countPatterns == 1 || indexDot == -1){
			String patternStr = sourceStr.trim();
			if(!patternStr.isEmpty()){
				patterns.add(patternStr);
			}
			return;
		}
		
		int lastBracketOpenIndex  = getLastIndexOfSymbol(sourceStr, DELIMITER_DOT, indexDot, BRACKET_OPEN);
		
		if(lastBracketOpenIndex != -1){
			int lastBracketCloseIndex = getLastIndexOfSymbol(sourceStr, DELIMITER_DOT, indexDot, BRACKET_CLOSE);
				
			if(lastBracketCloseIndex != -1 && lastBracketOpenIndex < lastBracketCloseIndex){
				patterns.add(sourceStr.substring(indexDot + 1, sourceStr.length()).trim());
				sourceStr = sourceStr.substring(0, indexDot);
				
				endIndex = sourceStr.length();
				countPatterns--;
			}
			else{
				// Dot inside an open bracket: the next call looks for a dot before it, without
				// cutting.
				endIndex = indexDot - 1;
			}
		}
		else{
			patterns.add(sourceStr.substring(indexDot + 1, sourceStr.length()).trim());		
			sourceStr = sourceStr.substring(0, indexDot);	
			
			endIndex = sourceStr.length();
			countPatterns--;
		}
		
		splitPatterns(sourceStr, countPatterns, endIndex, patterns);		
	}
		
	/**
	 * Finds the last bracket before endIndex that counts as a part boundary. '[' counts at index 0
	 * or right after a dot. ']' counts right before endIndex or right before a dot. A bracket that
	 * does not count makes the search repeat on the shorter prefix; -1 means none.
	 */
	private int getLastIndexOfSymbol(String sourceStr, String symbol, int endIndex, String searchSymbol){
		int result = sourceStr.substring(0, endIndex).lastIndexOf(searchSymbol);
		if(result != -1){
			if(searchSymbol.equals(BRACKET_OPEN)){
				if(result == 0 || (sourceStr.charAt(result - 1) == DELIMITER_DOT.charAt(0) && sourceStr.charAt(result - 1) != '\\')){
					return result;
				}
			}
			else if(searchSymbol.equals(BRACKET_CLOSE)){
				if(result != 0 && (result + 1 == endIndex || (sourceStr.charAt(result + 1) == DELIMITER_DOT.charAt(0) && sourceStr.charAt(result - 1) != '\\'))){
					return result;
				}
			}
			
			return getLastIndexOfSymbol(sourceStr, symbol, result - 1, searchSymbol);
		}
		else{
			return result;
		}
	}
	
	/**
	 * Check whether given object passes the filter
	 * @param database The name of the database
	 * @param schema The name of schema
	 * @param table the name of table
	 * @return true if the object matches no negative pattern and matches the positive patterns
	 */
	public boolean match(String database, String schema, String table) {

		// Excludes are checked first, so a name hit by both an exclude and an include pattern is
		// rejected.
		if(matchNegativePatterns(database, schema, table)){
			return false;
		}

		if(!matchPositivePatternsDatabaseParameter(database, schema, table)){
			return false;
		}
		
		return true;
		
	}

	/**
	 * Returns true if the object matches any of the negative patterns
	 * @param database The name of the database
	 * @param schema The name of schema
	 * @param table the name of table
	 * @return true if any negative pattern matches
	 */
	private boolean matchNegativePatterns(String database, String schema, String table) {
		// Exclude patterns of all three types are tried together; one hit is enough.
		List<DatabaseObjectIdentifier> allNegativeParameters = new LinkedList<DatabaseObjectIdentifier>();
		allNegativeParameters.addAll(negativePatternsDatabaseParameter);
		allNegativeParameters.addAll(negativePatternsSchemaParameter);
		allNegativeParameters.addAll(negativePatternsTableParameter);
		for (DatabaseObjectIdentifier identifier : allNegativeParameters) {
			if(identifier.match(database, schema, table)){
				return true;
			}
		}
		return false;
	}
	/**
	 * The three include levels are chained: a level with no patterns passes, otherwise one of its
	 * patterns must match before the next level is checked, so the levels combine as AND and
	 * patterns within a level as OR.
	 */
	private boolean matchPositivePatternsDatabaseParameter(String database, String schema, String table) {
		if(positivePatternsDatabaseParameter.size() > 0){
			for (DatabaseObjectIdentifier identifier : positivePatternsDatabaseParameter) {
				if(identifier.match(database, schema, table)){					
					return matchPositivePatternsSchemaParameter(database, schema, table);
				}
			}			
			return false;
		}		
		return matchPositivePatternsSchemaParameter(database, schema, table);
	}
	private boolean matchPositivePatternsSchemaParameter(String database, String schema, String table) {
		if(positivePatternsSchemaParameter.size() > 0){
			for (DatabaseObjectIdentifier identifier : positivePatternsSchemaParameter) {
				if(identifier.match(database, schema, table)){					
					return matchPositivePatternsTableParameter(database, schema, table);
				}
			}			
			return false;
		}		
		return matchPositivePatternsTableParameter(database, schema, table);
	}
	
	private boolean matchPositivePatternsTableParameter(String database, String schema, String table) {
		if(positivePatternsTableParameter.size() > 0){
			for (DatabaseObjectIdentifier identifier : positivePatternsTableParameter) {
				if(identifier.match(database, schema, table)){					
					return true;
				}
			}			
			return false;
		}		
		return true;
	}

	/** Clear patterns by type
	 * @param type  The type of the parameter
	 **/
	public void clearPatterns(FilterType type){
		// type must not be null, since a switch on a null enum throws NullPointerException; parse
		// reaches this call with any non-empty value.
		switch (type) {
		case DATABASE:
			if(!negativePatternsDatabaseParameter.isEmpty()){
				negativePatternsDatabaseParameter.clear();
			}
			if(!positivePatternsDatabaseParameter.isEmpty()){
				positivePatternsDatabaseParameter.clear();
			}
			break;
		case SCHEMA:
			if(!negativePatternsSchemaParameter.isEmpty()){
				negativePatternsSchemaParameter.clear();
			}
			if(!positivePatternsSchemaParameter.isEmpty()){
				positivePatternsSchemaParameter.clear();
			}
			break;
		case TABLE:
			if(!negativePatternsTableParameter.isEmpty()){
				negativePatternsTableParameter.clear();
			}
			if(!positivePatternsTableParameter.isEmpty()){
				positivePatternsTableParameter.clear();
			}
			break;
		default:
			break;
		}
	}
	
	public boolean isDatabaseCondtition(){
		return isNegativeDatabaseCondtition() || isPositiveDatabaseCondtition();
	}
	
	public boolean isNegativeDatabaseCondtition(){
		return  !this.negativePatternsDatabaseParameter.isEmpty(); 
	}
	
	public boolean isPositiveDatabaseCondtition(){
		return  !this.positivePatternsDatabaseParameter.isEmpty(); 
	}
	
	public boolean isSchemaCondtition(){
		return isNegativeSchemaCondtition() || isPositiveSchemaCondtition();
	}
	
	public boolean isNegativeSchemaCondtition(){
		return  !this.negativePatternsSchemaParameter.isEmpty(); 
	}
	
	public boolean isPositiveSchemaCondtition(){
		return  !this.positivePatternsSchemaParameter.isEmpty(); 
	}
	
	/**
	 * Applies one mode to all three types; each type is rebuilt only if its mode differs.
	 */
	public void setMatchType(boolean isCaseSensitive){
		setMatchTypeDatabase(isCaseSensitive);
		setMatchTypeSchema(isCaseSensitive);		
		setMatchTypeTable(isCaseSensitive);
	}
	
	public void setMatchTypeDatabase(boolean isCaseSensitive){
		// The comparison skips rebuilding every identifier when the mode is unchanged.
		if(this.isCaseSensitiveDatabase != isCaseSensitive){
			this.isCaseSensitiveDatabase = isCaseSensitive;
			setMatchType(isCaseSensitive, this.negativePatternsDatabaseParameter);
			setMatchType(isCaseSensitive, this.positivePatternsDatabaseParameter);
		}
	}
	
	public void setMatchTypeSchema(boolean isCaseSensitive){
		if(this.isCaseSensitiveSchema != isCaseSensitive){
			this.isCaseSensitiveSchema = isCaseSensitive;
			setMatchType(isCaseSensitive, this.negativePatternsSchemaParameter);
			setMatchType(isCaseSensitive, this.positivePatternsSchemaParameter);
		}
	}
	
	public void setMatchTypeTable(boolean isCaseSensitive){
		if(this.isCaseSensitiveTable != isCaseSensitive){
			this.isCaseSensitiveTable = isCaseSensitive;
			setMatchType(isCaseSensitive, this.negativePatternsTableParameter);
			setMatchType(isCaseSensitive, this.positivePatternsTableParameter);
		}
	}
	
	private void setMatchType(boolean isCaseSensitive, List<DatabaseObjectIdentifier> patterns ){
		for (DatabaseObjectIdentifier identifier : patterns) {
			identifier.setMatchType(isCaseSensitive);
		}
	}
	
	@Override
	public String toString(){
		// Order is excludes for database, schema and table, then includes in the same order; empty
		// lists add nothing.
		StringBuilder	sb = new StringBuilder();
		sb.append(getListPatterns(negativePatternsDatabaseParameter, NOT_STR));
		sb.append(getListPatterns(negativePatternsSchemaParameter, NOT_STR));
		sb.append(getListPatterns(negativePatternsTableParameter, NOT_STR));
		sb.append(getListPatterns(positivePatternsDatabaseParameter, ""));
		sb.append(getListPatterns(positivePatternsSchemaParameter, ""));
		sb.append(getListPatterns(positivePatternsTableParameter, ""));
		return sb.toString();
	}

	private StringBuilder getListPatterns(List<DatabaseObjectIdentifier> listPatterns, String type){
		StringBuilder	sb = new StringBuilder();
		if(listPatterns.size() > 0){
			sb.append("(");
			
			// NOT is written once per group, not once per pattern.
			if(NOT_STR.equals(type)) sb.append(NOT_STR + " ");
			
			int i = 0;
			for (DatabaseObjectIdentifier element : listPatterns) {					
				if(element == null){
					continue;
				}

				sb.append(element.toString());

				i++;

				// i counts only non-null elements, and the separator goes between them.
				if(i < listPatterns.size()) sb.append("; ");
			}
			sb.append(")");
		}
		return sb;
	}

	/**
	 * The getters return the lists themselves, so changes made through them change what match
	 * tests.
	 */
	public List<DatabaseObjectIdentifier> getNegativePatternsDatabaseParameter() {
		return negativePatternsDatabaseParameter;
	}

	public List<DatabaseObjectIdentifier> getNegativePatternsSchemaParameter() {
		return negativePatternsSchemaParameter;
	}

	public List<DatabaseObjectIdentifier> getNegativePatternsTableParameter() {
		return negativePatternsTableParameter;
	}

	public List<DatabaseObjectIdentifier> getPositivePatternsDatabaseParameter() {
		return positivePatternsDatabaseParameter;
	}

	public List<DatabaseObjectIdentifier> getPositivePatternsSchemaParameter() {
		return positivePatternsSchemaParameter;
	}

	public List<DatabaseObjectIdentifier> getPositivePatternsTableParameter() {
		return positivePatternsTableParameter;
	}
}
