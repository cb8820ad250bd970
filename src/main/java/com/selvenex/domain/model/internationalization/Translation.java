/*
 * Groups one id with Language entries for seven languages (de, en, es, pl, pt, ru, tr), each with
 * its own getter and setter. Nothing fills the entries by default, so any of them may be null and
 * callers must check before reading descriptions. The implicit no-argument constructor and setters
 * let a mapper populate it field by field.
 */
package com.selvenex.domain.model.internationalization;

public class Translation {
    private Language de;
    private Language en;
    private Language es;
    /**
     * Stays 0 until setId is called.
     */
    private long id;
    private Language pl;
    private Language pt;
    private Language ru;
    private Language tr;

    public Language getDe() {
        return this.de;
    }

    public Language getEn() {
        return this.en;
    }

    public Language getEs() {
        return this.es;
    }

    public long getId() {
        return this.id;
    }

    public Language getPl() {
        return this.pl;
    }

    public Language getPt() {
        return this.pt;
    }

    public Language getRu() {
        return this.ru;
    }

    public Language getTr() {
        return this.tr;
    }

    public void setDe(Language de) {
        this.de = de;
    }

    public void setEn(Language en) {
        this.en = en;
    }

    public void setEs(Language es) {
        this.es = es;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPl(Language pl) {
        this.pl = pl;
    }

    public void setPt(Language pt) {
        this.pt = pt;
    }

    public void setRu(Language ru) {
        this.ru = ru;
    }

    public void setTr(Language tr) {
        this.tr = tr;
    }
}
