package com.lorradex.cache4;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

/**
 * Builds SQLite statement text with double-quoted identifiers and ? placeholders. Values are never
 * written into the text; they are bound in the order the columns are given.
 */
@VersionInfo({0, 1, 49, 257})
public class SqlBuilder
{
  private static transient IpChange $ipChange;

  public SqlBuilder()
  {
  }

  /**
   * Appends "&lt;quoted&gt;". "Quoted" wraps the text in quotation marks.
   *
   * @param sb
   *        input sb
   * @param quotedText
   *        input quotedText
   * @return the StringBuilder containing the appended quoted text
   */
  public static StringBuilder appendQuoted(StringBuilder sb, String quotedText)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213395"))
    {
      return (StringBuilder)change.ipc$dispatch("213395",
        new Object[]{sb, quotedText});
    }
    return sb.append('"').append(quotedText).append('"');
  }

  /**
   * Appends &lt;prefix&gt;."&lt;qualified&gt;".
   *
   * @param sb
   *        StringBuilder to append to
   * @param prefix
   *        table
   * @param qualified
   *        column id
   * @return the StringBuilder containing the appended quoted text
   */
  public static StringBuilder appendQualified(StringBuilder sb, String prefix,
    String qualified)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213402"))
    {
      return (StringBuilder)change.ipc$dispatch("213402",
        new Object[]{sb, prefix, qualified});
    }
    // The prefix is written as given, so callers pass an already quoted table, e.g. "\"t\"" and
    // "id" give "t"."id".
    sb.append(prefix).append(".\"").append(qualified).append('"');
    return sb;

  }

  /**
   * Appends a list of values inside quotes, separated by commas.
   *
   * @param sb
   *        the StringBuilder to append to
   * @param values
   *        the list of values
   * @return the StringBuilder containing the appended list
   */
  public static StringBuilder appendQuotedList(StringBuilder sb, String[] values)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213407"))
    {
      return (StringBuilder)change.ipc$dispatch("213407",
        new Object[]{sb, values});
    }
    // For {"a","b"} this appends "a","b". An empty array appends nothing and leaves no stray
    // comma.
    int len = values.length;

    for (int i = 0; i < len; ++i)
    {
      sb.append('"').append(values[i]).append('"');
      if (i < len - 1)
      {
        sb.append(',');
      }
    }
    return sb;

  }

  /**
   * Appends a list of '?' place holders separated by commas.
   *
   * @param sb
   *        the StringBuilder to append to
   * @param count
   *        count
   * @return the StringBuilder
   */
  public static StringBuilder appendPlaceholders(StringBuilder sb, int count)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213412"))
    {
      return (StringBuilder)change.ipc$dispatch("213412",
        new Object[]{sb, count});
    }
    // A count of 3 gives ?,?,?; zero or a negative count appends nothing.
    for (int i = 0; i < count; ++i)
    {
      if (i < count - 1)
      {
        sb.append("?,");
      }
      else
      {
        sb.append('?');
      }
    }
    return sb;

  }

  /**
   * Appends a list of "&lt;col&gt;"=? separated by commas.
   *
   * @param sb
   *        input sb
   * @param columns
   *        columns
   * @return the StringBuilder
   */
  public static StringBuilder appendAssignments(StringBuilder sb,
    String[] columns)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213375"))
    {
      return (StringBuilder)change.ipc$dispatch("213375",
        new Object[]{sb, columns});
    }
    // For {"a","b"} this appends "a"=?,"b"=?.
    for (int i = 0; i < columns.length; ++i)
    {
      appendQuoted(sb, columns[i]).append("=?");
      if (i < columns.length - 1)
      {
        sb.append(',');
      }
    }
    return sb;

  }

  // appends <prefix>."<col>"=?,<prefix>."<col2>"=?,...

  /**
   * @param sb
   *        input sb
   * @param prefix
   *        input prefix
   * @param columns
   *        columns
   * @return the StringBuilder
   */
  public static StringBuilder appendQualifiedAssignments(StringBuilder sb,
    String prefix, String[] columns)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213420"))
    {
      return (StringBuilder)change.ipc$dispatch("213420",
        new Object[]{sb, prefix, columns});
    }
    // For prefix "t" quoted and {"id"} this appends "t"."id"=?; several columns are joined with
    // commas, as in the unqualified form.
    for (int i = 0; i < columns.length; ++i)
    {
      appendQualified(sb, prefix, columns[i]).append("=?");
      if (i < columns.length - 1)
      {
        sb.append(',');
      }
    }
    return sb;

  }

  // <insectPrefix>"<tab>" ("<col>",..) VALUES (?,...)

  /**
   * @param insectPrefix
   *        input insectPrefix
   * @param tab
   *        input tab
   * @param columns
   *        columns
   * @return the statement
   */
  public static String buildInsert(String insectPrefix, String tab,
    String[] columns)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213428"))
    {
      return (String)change.ipc$dispatch("213428",
        new Object[]{insectPrefix, tab, columns});
    }
    // The prefix is written verbatim, so it must carry the verb and a trailing space. For example,
    // "INSERT INTO " with tab "t" and {"a","b"} gives INSERT INTO "t" ("a","b") VALUES (?,?).
    StringBuilder sb = new StringBuilder(insectPrefix);
    sb.append('"').append(tab).append('"');

    sb.append(" (");
    SqlBuilder.appendQuotedList(sb, columns);
    sb.append(") VALUES (");
    // One placeholder per column keeps each bound value aligned with its column by position.
    SqlBuilder.appendPlaceholders(sb, columns.length);
    sb.append(')');

    return sb.toString();
  }

  /**
   * @param tab
   *        input tab
   * @param whereCols
   *        input whereCols
   * @return result
   */
  public static String buildDelete(String tab, String[] whereCols)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213433"))
    {
      return (String)change.ipc$dispatch("213433", new Object[]{tab,
        whereCols});
    }
    String DELETE_TASK_BY_ID_WITH_2IDS =
    "DELETE FROM " + ("\"" + tab + "\"");

    StringBuilder sb = new StringBuilder(DELETE_TASK_BY_ID_WITH_2IDS);
    // A null or empty whereCols yields a plain DELETE FROM "t" covering every row.
    if (whereCols != null && whereCols.length > 0)
    {
      sb.append(" WHERE ");
      SqlBuilder.appendQualifiedAssignments(sb, "\"" + tab + "\"",
        whereCols);
    }
    return sb.toString();
  }

  /**
   * @param tab
   *        input tab
   * @param cols
   *        input cols
   * @param whereCols
   *        input whereCols
   * @return result
   */
  public static String buildUpdate(String tab, String[] cols,
    String[] whereCols)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213438"))
    {
      return (String)change.ipc$dispatch("213438",
        new Object[]{tab, cols, whereCols});
    }
    String quotedTab = "\"" + tab + "\"";

    StringBuilder sb = new StringBuilder("UPDATE ");
    sb.append(quotedTab);

    sb.append(" SET ");
    // Bind values go in SET column order first, then where-column order.
    SqlBuilder.appendAssignments(sb, cols);

    if (whereCols != null && whereCols.length > 0)
    {
      sb.append(" WHERE ");
      SqlBuilder.appendQualifiedAssignments(sb, quotedTab, whereCols);
    }

    return sb.toString();
  }

  /**
   * INSERT OR REPLACE INTO "&lt;tab&gt;" ("&lt;col&gt;",..) VALUES (?,...)
   *
   * @param tab
   *        input tab
   * @param columns
   *        columns
   * @param columns2
   *        input columns2
   * @return result
   */
  public static String buildInsertOrReplace(String tab, String[] columns,
    String[] columns2)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213385"))
    {
      return (String)change.ipc$dispatch("213385",
        new Object[]{tab, columns, columns2});
    }
    // Under SQLite, a row that collides with an existing unique key replaces that row instead of
    // failing.
    StringBuilder sb = new StringBuilder(
      "INSERT OR REPLACE INTO ");
    sb.append("\"" + tab + "\"");

    sb.append(" (");
    SqlBuilder.appendQuotedList(sb, columns);
    sb.append(") VALUES (");
    SqlBuilder.appendPlaceholders(sb, columns.length);
    sb.append(')');

    return sb.toString();
  }

}
