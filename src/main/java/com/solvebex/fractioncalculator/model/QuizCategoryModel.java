/*
 * Carries one quiz category row as three strings set and read through plain accessors. With only
 * the default constructor, each field is null until its setter runs.
 */
package com.solvebex.fractioncalculator.model;

/**
 * A quiz category and its best score: "0" for none, else "time:points".
 */
public class QuizCategoryModel {

    private String cat_id, cat_name, cat_score;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_score() {
        return cat_score;
    }

    public void setCat_score(String cat_score) {
        this.cat_score = cat_score;
    }
}
