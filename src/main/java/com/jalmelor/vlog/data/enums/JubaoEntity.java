/*
 * Mutable pair of an article id and a jubao text, with plain getters and setters and no checks on
 * either value.
 */
package com.jalmelor.vlog.data.enums;

/**
* 举报
*/
public class JubaoEntity {
    int artitlId;
    String jubao;

    public int getArtitlId() {
        return artitlId;
    }

    public void setArtitlId(int artitlId) {
        this.artitlId = artitlId;
    }

    public String getJubao() {
        return jubao;
    }

    public void setJubao(String jubao) {
        this.jubao = jubao;
    }
}
