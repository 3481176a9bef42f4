/*
 * Describes named bundles of Android permission strings with an icon, and flattens lists of such
 * bundles into plain permission arrays. Instances come only from PermissionGroupBuilder, whose
 * fields the private constructor copies. The static permissionGroups list holds one predefined
 * group, the location group. getUnGrantedPermissions filters that list, and toStringList,
 * toStringArray and toStringArrayWithoutLocation turn a group list into permission strings; the
 * last one skips any group whose name equals the location group's name.
 */
package me.ele.application.ui.Launcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.CollectionUtils2;

public class PermissionGroup
  implements Serializable
{
  private static final String locationGroupName = "位置信息";
  /**
   * Double-brace initialization makes this an anonymous ArrayList subclass, filled once when the
   * class loads with the single location group.
   */
  private static final List<PermissionGroup> permissionGroups = new ArrayList<PermissionGroup>()
  {
    {
      add(new PermissionGroupBuilder().setName(locationGroupName).setIconId(R.drawable.ac_icon_location).setRequired(false)
          .setPermissions(Arrays.asList(new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" })).build());
    }
  };
  private static final String permissionGroupName = "设备信息";
  private int iconId;
  private String name;
  private List<String> permissions;

  /**
   * The builder's list reference is taken as is, not copied, so mutating that list after build
   * also changes this group.
   */
  private PermissionGroup(PermissionGroupBuilder builder)
  {
    this.name = builder.name;
    this.permissions = builder.permissions;
    this.iconId = builder.iconId;
  }

  /**
   * Builds a new array on each call, so callers may modify it without touching the predefined
   * group's list.
   */
  public static String[] getLocationPermissions()
  {
    return new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
  }

  /**
   * Returns the empty list at once when PermissionUtils2.isRuntimePermissionSupported() is true.
   * Otherwise it adds, in list order, each predefined group that areAllGranted reports as not
   * fully granted.
   */
  public static List<PermissionGroup> getUnGrantedPermissions()
  {
    ArrayList result = new ArrayList();
    if (PermissionUtils2.isRuntimePermissionSupported())
      return result;
    Iterator iterator = permissionGroups.iterator();
    while (iterator.hasNext())
    {
      PermissionGroup group = (PermissionGroup)iterator.next();
      if (!PermissionUtils2.areAllGranted(group.getPermissions()))
        result.add(group);
    }
    return result;
  }

  /**
   * Duplicates across groups are kept. For example, two groups that both hold ACCESS_FINE_LOCATION
   * yield that string twice.
   */
  public static String[] toStringArray(List<PermissionGroup> groups)
  {
    List permissions = toStringList(groups);
    return (String[])permissions.toArray(new String[permissions.size()]);
  }

  /**
   * The location group is matched by its name text, not by identity, so any group with that name
   * is skipped. Groups that CollectionUtils2 reports as empty add nothing, and empty input gives
   * an empty array.
   */
  public static String[] toStringArrayWithoutLocation(List<PermissionGroup> groups)
  {
    ArrayList result = new ArrayList();
    Iterator groupIterator = groups.iterator();
    while (true)
    {
      if (!groupIterator.hasNext())
        return (String[])result.toArray(new String[result.size()]);
      PermissionGroup group = (PermissionGroup)groupIterator.next();
      if ("位置信息".equals(group.name))
        continue;
      List permissions = group.getPermissions();
      if (!CollectionUtils2.isCollectionNotEmpty(permissions))
        continue;
      Iterator permissionIterator = permissions.iterator();
      while (permissionIterator.hasNext())
      {
        String permission = (String)permissionIterator.next();
        result.add(permission);
      }
    }
  }

  /**
   * Concatenates each group's permissions in group order and skips groups that
   * isCollectionNotEmpty rejects. A null groups argument throws at iterator().
   */
  public static List<String> toStringList(List<PermissionGroup> groups)
  {
    ArrayList result = new ArrayList();
    Iterator groupIterator = groups.iterator();
    while (true)
    {
      List permissions;
      if (!groupIterator.hasNext())
        return result;
      permissions = ((PermissionGroup)groupIterator.next()).getPermissions();
      if (CollectionUtils2.isCollectionNotEmpty(permissions))
      {
        Iterator permissionIterator = permissions.iterator();
        while (permissionIterator.hasNext())
        {
          String permission = (String)permissionIterator.next();
          result.add(permission);
        }
      }
    }
  }

  public int getIconId()
  {
    return this.iconId;
  }

  public String getName()
  {
    return this.name;
  }

  public List<String> getPermissions()
  {
    // Returns the stored list itself, so changes made by a caller show up in this group.
    return this.permissions;
  }

  /**
   * Fluent builder in which each setter returns this so calls can chain before build(). A field
   * that is never set stays at its default of 0 or null.
   */
  public static final class PermissionGroupBuilder
  {
    private int iconId;
    private String name;
    private List<String> permissions;
    private boolean required;

    public PermissionGroup build()
    {
      return new PermissionGroup(this);
    }

    public PermissionGroupBuilder setIconId(int iconId)
    {
      this.iconId = iconId;
      return this;
    }

    public PermissionGroupBuilder setName(String name)
    {
      this.name = name;
      return this;
    }

    public PermissionGroupBuilder setPermissions(List<String> permissions)
    {
      this.permissions = permissions;
      return this;
    }

    public PermissionGroupBuilder setRequired(boolean required)
    {
      this.required = required;
      return this;
    }
  }
}
