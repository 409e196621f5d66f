/*
 * Holds one vocabulary entry. It is Serializable so that lists of words can travel in Intent
 * extras, as the alarm receiver does when it sends them to QuestionActivity.
 */
package lorvivio.derdiedas;

import java.io.Serializable;

public class Word implements Serializable{
    String word;
    Article article;
    String meaning;
    String explanation;
    String sound;
    String plural;

    public Word(String word, Article article, String meaning, String explanation, String sound , String plural) {

        this.word = word;
        this.article = article;
        this.meaning = meaning;
        this.explanation = explanation;
        this.sound = sound;
        this.plural = plural;
    }
    /**
     * Used by the other word games, whose words have no article, explanation or plural.
     */
    public Word(String word, String meaning, String sound) {

        // Trims only non-empty values, and a null stays null. In this form article, explanation
        // and plural stay null, so readers of getArticle or getPlural must allow for that.
        this.word = (word != null && !word.isEmpty()) ? word.trim() : word;
        this.meaning = (meaning != null && !meaning.isEmpty()) ? meaning.trim() : meaning;
        this.sound = (sound != null && !sound.isEmpty()) ? sound.trim() : sound;
    }

    public String getWord() {
        return word;
    }

    public Article getArticle() {
        return article;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getSound() {
        return sound;
    }

    public String getPlural() {return plural;}

    public static enum Article { der, die, das  }
}
