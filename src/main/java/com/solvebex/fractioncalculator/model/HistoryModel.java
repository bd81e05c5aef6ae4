/*
 * Carries one row of the history table between CalcDatabase and the screens as twelve strings.
 * They are set through the full constructor or the setters and read back through getters, with no
 * parsing or checks, so empty or null values pass through unchanged.
 */
package com.solvebex.fractioncalculator.model;

/**
 * One saved calculation: the operands as typed, the result and the displayed equation. All
 * values are the TEXT columns of the history table.
 */
public class HistoryModel {

    private String id, hs_whole1, hs_whole2, hs_frac1_1, hs_frac1_2, hs_frac2_1, hs_frac2_2, hs_ans_whole, hs_ans_frac1, hs_ans_frac2, hs_datetime, operator;

    /**
     * For filling through setters; every field starts null.
     */
    public HistoryModel() {
    }

    /**
     * Arguments follow the projection order of CalcDatabase.getEquation.
     */
    public HistoryModel(String id, String hs_whole1, String hs_whole2, String hs_frac1_1, String hs_frac1_2, String hs_frac2_1, String hs_frac2_2, String hs_ans_whole, String hs_ans_frac1, String hs_ans_frac2, String hs_datetime, String operator) {
        // Each argument goes straight to the field of the same name, so a column passed in the
        // wrong place lands in the wrong field without any error.
        this.id = id;
        this.hs_whole1 = hs_whole1;
        this.hs_whole2 = hs_whole2;
        this.hs_frac1_1 = hs_frac1_1;
        this.hs_frac1_2 = hs_frac1_2;
        this.hs_frac2_1 = hs_frac2_1;
        this.hs_frac2_2 = hs_frac2_2;
        this.hs_ans_whole = hs_ans_whole;
        this.hs_ans_frac1 = hs_ans_frac1;
        this.hs_ans_frac2 = hs_ans_frac2;
        this.hs_datetime = hs_datetime;
        this.operator = operator;
    }

    /**
     * Row id as text. HistoryActivity sends it as the "position" extra, and the id is what
     * CalcDatabase.getEquation takes.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHs_whole1() {
        return hs_whole1;
    }

    public void setHs_whole1(String hs_whole1) {
        this.hs_whole1 = hs_whole1;
    }

    public String getHs_whole2() {
        return hs_whole2;
    }

    public void setHs_whole2(String hs_whole2) {
        this.hs_whole2 = hs_whole2;
    }

    public String getHs_frac1_1() {
        return hs_frac1_1;
    }

    public void setHs_frac1_1(String hs_frac1_1) {
        this.hs_frac1_1 = hs_frac1_1;
    }

    public String getHs_frac1_2() {
        return hs_frac1_2;
    }

    public void setHs_frac1_2(String hs_frac1_2) {
        this.hs_frac1_2 = hs_frac1_2;
    }

    public String getHs_frac2_1() {
        return hs_frac2_1;
    }

    public void setHs_frac2_1(String hs_frac2_1) {
        this.hs_frac2_1 = hs_frac2_1;
    }

    public String getHs_frac2_2() {
        return hs_frac2_2;
    }

    public void setHs_frac2_2(String hs_frac2_2) {
        this.hs_frac2_2 = hs_frac2_2;
    }

    /**
     * Holds the whole displayed equation markup, not only a whole number. It ends, for example, in
     * "=<afrc>3/125</afrc>".
     */
    public String getHs_ans_whole() {
        return hs_ans_whole;
    }

    public void setHs_ans_whole(String hs_ans_whole) {
        this.hs_ans_whole = hs_ans_whole;
    }

    /**
     * Answer numerator, zero-padded to the denominator's digit count with any minus sign kept in
     * front. For example, "003" or "-004" over "125".
     */
    public String getHs_ans_frac1() {
        return hs_ans_frac1;
    }

    public void setHs_ans_frac1(String hs_ans_frac1) {
        this.hs_ans_frac1 = hs_ans_frac1;
    }

    public String getHs_ans_frac2() {
        return hs_ans_frac2;
    }

    public void setHs_ans_frac2(String hs_ans_frac2) {
        this.hs_ans_frac2 = hs_ans_frac2;
    }

    /**
     * Save time as text, beginning with the day in dd/MM/yyyy form.
     */
    public String getHs_datetime() {
        return hs_datetime;
    }

    public void setHs_datetime(String hs_datetime) {
        this.hs_datetime = hs_datetime;
    }

    /**
     * Operator as the display symbol, such as "×", not an ASCII character.
     */
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
