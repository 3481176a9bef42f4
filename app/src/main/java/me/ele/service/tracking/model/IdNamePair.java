/*
 * Mutable holder pairing an int id with a name; both are set in the constructor and can be
 * replaced later through setters.
 */
package me.ele.service.tracking.model;

public class IdNamePair {

  private int id;
  private String name;

  public IdNamePair(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
