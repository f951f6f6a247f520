package app.translate;

import languages.Language;

/**
 * What ResultsPanel hands back for one request: the query and its languages, and either the
 * translated text or the error that stopped it. isCached tells a result given again from the cache.
 */
public class TranslationResult {
    private final String query;
    private final Language fromLanguage;
    private final Language toLanguage;
    private final String text;
    private final Throwable error;
    private final boolean cached;

    TranslationResult(String query, Language fromLanguage, Language toLanguage, String text, Throwable error, boolean cached) {
        this.query = query;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        this.text = text;
        this.error = error;
        this.cached = cached;
    }

    public String getQuery() {
        return query;
    }

    public Language getFromLanguage() {
        return fromLanguage;
    }

    public Language getToLanguage() {
        return toLanguage;
    }

    public String getText() {
        return text;
    }

    public Throwable getError() {
        return error;
    }

    public boolean isCached() {
        return cached;
    }
}
