/*
 * Turns training items into fill-in-the-letters questions and judges the user's answers.
 * createQuestions picks which side of each item is the word to spell. The constructor wraps each
 * character in a LetterSlot and randomly blanks slots until only a few non-blank ones remain.
 * Those non-blank slots are the ones whose letters getHiddenLetters hands out and whose user input
 * getStatus checks. The finished flag is read by the quiz screen and view to lock a question once
 * it is submitted.
 */
package app.quiz2;

import app.dict.TrainingItem;
import app.quiz3.AnswerState;

import com.bratenix.dictionarylibrary.Writing.LetterSlot;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Question
{
    private static final Random random = new Random();

    private final LetterSlot[] letters;
    private final String word;
    private final String translation;
    private boolean finished = false;

    private Question(String wordToLearn, String translation)
    {
        this.word =wordToLearn;
        this.translation =translation;

        letters=new LetterSlot[wordToLearn.length()];

        int nonBlanksCount=0;
        for (int i=0;i<this.word.length();i++)
        {
            letters[i]=new LetterSlot(this.word.charAt(i));
            if(!letters[i].isBlank())
                nonBlanksCount++;
        }

        // Repeated passes blank each still non-blank slot with probability one half, stopping as
        // soon as exactly three remain. A seven-letter word ends with three slots to fill; a word
        // with three or fewer non-blank slots is left untouched.
        while (nonBlanksCount>3)
            for(var l:letters)
            {
                int value=random.nextInt(2);
                if (!l.isBlank() && value==1) {
                    l.setBlank(true);

                    nonBlanksCount--;
                }

                if(nonBlanksCount<4)
                    break;
            }
    }

    static ArrayList<Question> createQuestions(ArrayList<TrainingItem> items, String language,int questionsCount)
    {
        var result=new ArrayList<Question>(items.size());
        for(var item:items)
        {
            Question q;
            // When the quiz language matches the first code, the first word is spelled and the
            // second is the hint; otherwise the roles swap. Length is checked before lowercasing.
            if (language.equals(item.getLangCode1())) {
                if (item.getWord1().length() < 4)
                    continue;
                q = new Question(item.getWord1().toLowerCase(new Locale(language)), item.getWord2());
            } else {
                if (item.getWord2().length() < 4)
                    continue;
                q = new Question(item.getWord2().toLowerCase(new Locale(language)), item.getWord1());
            }

            result.add(q);
            // The count is checked after adding, so a questionsCount of zero still yields one
            // question when any item qualifies.
            if(result.size()>=questionsCount)
                break;
        }
        return result;
    }

    public LetterSlot[] getLetters() {
        return letters;
    }

    public String getTranslation() {
        return translation;
    }

    public ArrayList<Character> getHiddenLetters()
    {
        var result=new ArrayList<Character>();
        for(var l:letters)
            if(!l.isBlank())
                result.add(l.getLetter());

        return result;
    }

    /**
     * Returns Empty when no non-blank slot has input, Wrong on a mismatched letter or on an empty
     * slot after a filled one, and Right otherwise. With slots c, a, t and input c, a, empty, the
     * result is Wrong.
     */
    public AnswerState getStatus()
    {
        boolean hasInput=false;
        for(var l:letters)
            if(!l.isBlank())
                if('\0'!=l.getUserLetter())
                {
                    if(l.getUserLetter() != l.getLetter())
                        return AnswerState.Wrong;

                    hasInput=true;
                }
                else if (hasInput)
                    return AnswerState.Wrong;

        if(!hasInput)
            return AnswerState.Empty;

        return AnswerState.Right;
    }

    public String getWord() {
        return word;
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished=true;
    }
}
