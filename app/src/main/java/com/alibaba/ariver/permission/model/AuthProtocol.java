package com.alibaba.ariver.permission.model;

/** An agreement shown in an authorization dialog: its title and the page that holds its text. */
public class AuthProtocol {

    private String name;
    private String link;

    public AuthProtocol() {
    }

    public AuthProtocol(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
