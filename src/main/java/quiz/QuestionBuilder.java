/*
 * Builds one fill-in-the-gap question from a random dictionary entry of the given language, or
 * returns null when any step fails. Words of the entry text, stripped of edge punctuation, that
 * the training database knows are preferred as the hidden answer; otherwise a random word of three
 * or more letters is tried. Answer choices come from random training items of the current word
 * list, taking the word on the side whose language code matches. The answer is then blanked out of
 * the entry text to form the question.
 */
package quiz;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import app.dict.TrainingDatabase;
import app.dict.TrainingItem;
import app.dict.WordListManager;

import app.quiz3.Question;

import app.search2.Dictionary;
import app.search2.DictionaryEntry;

import utils.AppSettings;
import utils.StringUtils;

class QuestionBuilder {
	private final Context context;
	private final TrainingDatabase database;
	private final Random random;
	private final static char[] PUNCTUATION = {',', '.', '?', '!', '-'};

	QuestionBuilder(Context context) {
		this.context = context;
		this.database = TrainingDatabase.getInstance(context);
		this.random = new Random();
	}

	Question createQuestion(String languageId) {
		DictionaryEntry definition = Dictionary.getRandomEntry(context, languageId);
		if(null == definition || null == definition.getText()) {
			return null;
		}
		String[] words = StringUtils.split(definition.getText(), ' ');
		ArrayList<String> suggestions = new ArrayList<>();
		for(String word : words) {
			word = StringUtils.trim(word, PUNCTUATION);
			// Only words longer than two characters after trimming qualify, so "is" or "a," never
			// become the answer.
			if(word.length() > 2 && database.hasWordWithCount(languageId, word, -1)) {
				suggestions.add(word);
			}
		}
		String answer = "";
		if(suggestions.size() != 0) {
			answer = suggestions.get(random.nextInt(suggestions.size()));
		} else {
			// fall back to a random word of at least three letters
			for(int i = 0; i < 5 && answer.length() < 3; i++) {
				answer = StringUtils.trim(words[random.nextInt(words.length)], PUNCTUATION);
			}
			if(answer.length() < 3) {
				return null;
			}
		}
		// Asks for one more item than the choice count, e.g. five items when four choices are
		// shown.
		ArrayList<TrainingItem> items = database.getRandomItemsToAsk(1 + AppSettings.getChoiceCount(), WordListManager.getInstance().getCurrentList().getId(), false, AppSettings.getChoiceCount());
		if(null == items) {
			return null;
		}
		ArrayList<String> choices = new ArrayList<>();
		for (TrainingItem item : items) {
			// Duplicate words are skipped and collection stops as soon as the choice count is
			// reached.
			String choice = item.getLangCode1().equals(languageId) ? item.getWord1() : item.getWord2();
			if (!choices.contains(choice)) {
				choices.add(choice);
			}
			if (choices.size() == AppSettings.getChoiceCount()) {
				break;
			}
		}
		String question = blankOut(definition.getText(), answer);
		// If fewer distinct choices were found, the remaining array slots stay null.
		return new Question(question, answer, choices.toArray(new String[AppSettings.getChoiceCount()]));
	}

	// Replaces the first occurrence of the word with a blank.
	private String blankOut(String text, String word) {
		int index = text.indexOf(word);
		if(index < 0) {
			return text.replace(word, "_____");
		} else {
			// For text "a big cat" and word "big", index is 2 and the result is "a _____ cat".
			return text.substring(0, index) + "_____" + text.substring(index + word.length());
		}
	}
}
