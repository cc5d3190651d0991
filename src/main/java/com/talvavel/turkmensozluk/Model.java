/*
 * Holds one dictionary entry: id, dictionary number, word, explanation and a like value;
 * everything except the like value is fixed at construction.
 */
package com.talvavel.turkmensozluk;

public class Model {
    private String word, explanation;
    private int like, dic_number,id;

    public Model(int id, int dic_number, String word, String explanation, int like) {
        this.id = id;
        this.dic_number = dic_number;
        this.word = word;
        this.explanation = explanation;
        this.like = like;
    }

    public String getWord() {
        return word;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getId() {
        return id;
    }

    public int getDictionaryNumber() {
        return dic_number;
    }

    public int getLike() {
        return like;
    }

    /**
     * FragmentMain passes a drawable resource id as the like value.
     */
    public void setLike(int like) {
        this.like = like;
    }
}
