package app.quiz3;

import java.util.Random;

/*
 *  C l a s s   Q u e s t i o n
 *
 * Class with information about a question
 */
public class Question
{
    // attributes
    private static final Random RANDOM = new Random();
    private final String[] choices;
    private final String correctAnswer;
    private final int position;
    private final String text;
    private String userAnswer;
    private boolean answered = false;

    /*
     *      C o n s t r u c t o r
     */
    public Question(String text, String correctAnswer, String[] choices)
    {
        this.text = text;
        this.correctAnswer = correctAnswer;
        // Slot for the correct answer among the choices, from 0 to choices.length inclusive, so 3
        // choices give 4 slots. A null choices array throws here.
        position = RANDOM.nextInt(choices.length + 1);
        this.choices = choices;

    }

    /*
     *       g e t T e x t
     */
    public String getText()
    {
        return text;
    }

    /*
     *       g e t C o r r e c t A n s w e r
     */
    String getCorrectAnswer()
    {
        return correctAnswer;
    }

    /*
     *      g e t P o s i t i o n
     */
    int getPosition()
    {
        return position;
    }

    /*
     *      g e t R e s u l t
     */
    public AnswerState getResult()
    {
        // A missing answer counts as Empty, not Wrong.
        if(userAnswer == null || userAnswer.isEmpty())
            return AnswerState.Empty;

        else if(userAnswer.equals(correctAnswer))
             return AnswerState.Right;

        return AnswerState.Wrong;
    }

    /*
     *      g e t U s e r A n s w e r
     */
    String getUserAnswer()
    {
        return userAnswer;
    }

    /*
     *      g e t C h o i c e s
     */
    String[] getChoices()
    {
        // This is the array passed to the constructor, not a copy.
        return choices;
    }

    /*
     *      s e t U s e r A n s w e r
     */
    void setUserAnswer(String userAnswer)
    {
        this.userAnswer = userAnswer;
    }

    /*
     *       m a r k A n s w e r e d
     */
    public void markAnswered()
    {
        // One-way; nothing in this class clears it.
        answered = true;
    }

    /*
     *       i s A n s w e r e d
     */
    public boolean isAnswered()
    {
        return answered;
    }

}
