package me.ele.muise.map.line;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;

/**
 * drawLine returns a screen Point for the drawn line; drawRoute may fail with AMapException.
 */
public interface LineDrawer {
  /**
   * 绘制线路
   *
   * @param start    起点经纬度
   * @param end      终点经纬度
   * @param shallow  动画线的浅色 如:#77bfff
   * @param deep     动画线的深色 如:#2396ff
   * @param shadow   阴影线的颜色
   * @param width    线宽度 单位为 px
   */
  Point drawLine(LatLng start, LatLng end, String shallow, String deep, String shadow, int width);

  /**
   * 绘制一条路线
   *
   * @param start 开始点
   * @param end   结束点
   * @param color 颜色
   * @param width 宽度
   */
  void drawRoute(LatLng start, LatLng end, String color, int width) throws AMapException;
}
