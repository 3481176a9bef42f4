/*
 * Serializable data holder with a geoHash, timestamp and guideTrack string plus a list of
 * operations. Each OpsBean names a biz and table and may carry an AddBean listing keys and a
 * DelBean listing version strings. The classes have only getters and setters and no defaults, so
 * any field or list may be null and all checking happens in whatever code reads them.
 */
package me.ele.warlock.walle.biz.embing.model;

import java.io.Serializable;
import java.util.List;

public class EmbingIndexModel implements Serializable {

  private String geoHash;
  private String timestamp;
  private String guideTrack;
  private List<OpsBean> ops;

  public String getGeoHash() {
    return geoHash;
  }

  public void setGeoHash(String geoHash) {
    this.geoHash = geoHash;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getGuideTrack() {
    return guideTrack;
  }

  public void setGuideTrack(String guideTrack) {
    this.guideTrack = guideTrack;
  }

  public List<OpsBean> getOps() {
    return ops;
  }

  public void setOps(List<OpsBean> ops) {
    this.ops = ops;
  }

  /**
   * An entry can hold both add and del, only one, or neither; nothing here requires either to be
   * set.
   */
  public static class OpsBean implements Serializable {

    private String biz;
    private String table;
    private AddBean add;
    private DelBean del;

    public String getBiz() {
      return biz;
    }

    public void setBiz(String biz) {
      this.biz = biz;
    }

    public String getTable() {
      return table;
    }

    public void setTable(String table) {
      this.table = table;
    }

    public AddBean getAdd() {
      return add;
    }

    public void setAdd(AddBean add) {
      this.add = add;
    }

    public DelBean getDel() {
      return del;
    }

    public void setDel(DelBean del) {
      this.del = del;
    }

    public static class AddBean {
      private List<KeysBean> keys;


      /**
       * Pairs one pk string with a list of sks strings; the list is kept as given, including null
       * or duplicates.
       */
      public static class KeysBean implements Serializable {

        private String pk;
        private List<String> sks;

        public String getPk() {
          return pk;
        }

        public void setPk(String pk) {
          this.pk = pk;
        }

        public List<String> getSks() {
          return sks;
        }

        public void setSks(List<String> sks) {
          this.sks = sks;
        }
      }

      public List<KeysBean> getKeys() {
        return keys;
      }

      public void setKeys(List<KeysBean> keys) {
        this.keys = keys;
      }

    }

    /**
     * Carries only the list of version strings for this entry's removal data.
     */
    public static class DelBean implements Serializable{



      private List<String> versions;
      public List<String> getVersions() {
        return versions;
      }

      public void setVersions(List<String> versions) {
        this.versions = versions;
      }

    }
  }
}
