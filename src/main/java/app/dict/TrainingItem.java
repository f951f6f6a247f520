/*
 * Holds one word pair with its two language codes, its asking and correct counts and a memorized
 * flag, plus a skipped mark that starts false and can be set but never cleared.
 */
package app.dict;

public class TrainingItem
{
	private int id;
	private int askingCount;
	private int correctCount;
	private String word1;
	private String word2;
	private String langCode1;
	private String langCode2;
	private boolean memorized;
	private boolean skipped = false;
	
	public int getId()
	{
		return id;
	}
	
	boolean isSkipped()
	{
		return skipped;
	}
	
	public String getLangCode1()
	{
		return langCode1;
	}
	
	public String getLangCode2()
	{
		return langCode2;
	}
	
	int getAskingCount()
	{
		return askingCount;
	}
	
	int getCorrectCount()
	{
		return correctCount;
	}
	
	public String getWord1()
	{
		return word1;
	}
	
	public String getWord2()
	{
		return word2;
	}
	
	public boolean isMemorized()
	{
		return memorized;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	void markSkipped()
	{
		skipped = true;
	}
	
	void setLangCode1(String langCode1)
	{
		this.langCode1 = langCode1;
	}
	
	void setLangCode2(String langCode2)
	{
		this.langCode2 = langCode2;
	}
	
	void setAskingCount(int count)
	{
		askingCount = count;
	}
	
	void setCorrectCount(int count)
	{
		correctCount = count;
	}
	
	/**
	 * Takes the stored integer column value. Any non-zero value means memorized, matching how the
	 * cursor reads column 7.
	 */
	public void setMemorized(int memorized)
	{
		this.memorized = (memorized != 0);
	}
	
	void setWord1(String word1)
	{
		this.word1 = word1;
	}
	
	void setWord2(String word2)
	{
		this.word2 = word2;
	}
}
