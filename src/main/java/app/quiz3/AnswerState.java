package app.quiz3;

/*
 *   E n u m   A n s w e r S t a t e
 *
 * Enumeration type with possible states
 * of a test answer.
 */
public enum AnswerState
{
    /**
     * Empty stands for a null or empty user answer, not Wrong.
     */
    Right,
    Wrong,
    Empty
}
