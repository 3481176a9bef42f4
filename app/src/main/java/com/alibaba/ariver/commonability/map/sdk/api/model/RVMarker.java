package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVAnimation;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker indicates a single geographic location on the map.
 */
public class RVMarker extends RVMapSDKNode<IMarker> {

	private static final String TAG = "RVMarker";

	/**
	 * A null node is only logged. Every method then does nothing or returns its default: null,
	 * false, 0 or an empty list.
	 */
	public RVMarker(IMarker SDKNode) {
		super(SDKNode, SDKNode);
		if (mSDKNode == null) {
			RVLogger.w(TAG, "sdk node is null");
		}
	}

	/**
	 * Retrieves the object associated with the marker.
	 */
	public Object getObject() {
		return mSDKNode != null ? mSDKNode.getObject() : null;
	}

	/**
	 * Indicates whether the marker's information window is shown.
	 */
	public boolean isInfoWindowShown() {
		return mSDKNode != null && mSDKNode.isInfoWindowShown();
	}

	/**
	 * Displays the marker's info window.
	 */
	public void showInfoWindow() {
		if (mSDKNode != null) {
			mSDKNode.showInfoWindow();
		}
	}

	/**
	 * Hides the marker's info window.
	 */
	public void hideInfoWindow() {
		if (mSDKNode != null) {
			mSDKNode.hideInfoWindow();
		}
	}

	/**
	 * Sets a new image for this marker, overriding any previous image.
	 *
	 * @param icon - If the icon is null, nothing is changed.
	 */
	public void setIcon(RVBitmapDescriptor icon) {
		// A null icon leaves the current one in place. Any error from the SDK is logged and not
		// passed to the caller.
		if (mSDKNode != null && icon != null) {
			try {
				mSDKNode.setIcon((IBitmapDescriptor) icon.getSDKNode());
			} catch (Throwable e) {
				RVLogger.e(TAG, e);
			}
		}
	}

	/**
	 * Returns the current position of the marker.
	 */
	public RVLatLng getPosition() {
		if (mSDKNode != null) {
			ILatLng latLng = mSDKNode.getPosition();
			if (latLng != null) {
				return new RVLatLng(latLng);
			}
		}
		// Never returns null. With no SDK position it falls back to a 0,0 point built with this
		// marker as the context.
		return new RVLatLng(this, 0, 0);
	}

	/**
	 * Returns the title of the marker. This is the text that is displayed in an info window, when one
	 * is shown.
	 */
	public String getTitle() {
		return mSDKNode != null ? mSDKNode.getTitle() : null;
	}

	/**
	 * Returns the snippet of the marker. This is the text that is displayed in an info window, when one
	 * is shown.
	 */
	public String getSnippet() {
		return mSDKNode != null ? mSDKNode.getSnippet() : null;
	}

	/**
	 * Sets whether this marker is visible.
	 */
	public void setVisible(boolean visible) {
		if (mSDKNode != null) {
			mSDKNode.setVisible(visible);
		}
	}

	/**
	 * Sets the marker's title, a text to display in an info window.
	 */
	public void setTitle(String title) {
		if (mSDKNode != null) {
			mSDKNode.setTitle(title);
		}
	}

	/**
	 * Sets the marker's snippet, a more descriptive text to display in an info window that follows
	 * the title.
	 */
	public void setSnippet(String snippet) {
		if (mSDKNode != null) {
			mSDKNode.setSnippet(snippet);
		}
	}

	/**
	 * Sets the clockwise rotation angle of this marker.
	 */
	public void setRotateAngle(float rotate) {
		if (mSDKNode != null) {
			// the Google map SDK gets the angle shifted by 90 degrees
			if (isGoogleMapSdk()) {
				// Example: a requested 30 degrees is sent to the SDK as 120. getRotateAngle
				// returns the SDK value unchanged, so on Google it reads 90 more than the value
				// set here.
				mSDKNode.setRotateAngle(rotate + 90);
			} else {
				mSDKNode.setRotateAngle(rotate);
			}
		}
	}

	/**
	 * Gets the clockwise rotation angle for this marker.
	 */
	public float getRotateAngle() {
		return mSDKNode != null ? mSDKNode.getRotateAngle() : 0;
	}

	/**
	 * Associates an Object with this marker.
	 *
	 * @param object to set as the tag.
	 */
	public void setObject(Object object) {
		if (mSDKNode != null) {
			mSDKNode.setObject(object);
		}
	}

	/**
	 * Returns the current icons of the marker.
	 */
	public ArrayList<RVBitmapDescriptor> getIcons() {
		// Builds a new list on every call, so changing it does not affect the marker.
		return initFromBitmapDescriptor();
	}


	private ArrayList<RVBitmapDescriptor> initFromBitmapDescriptor() {

		ArrayList<RVBitmapDescriptor> icons = new ArrayList<RVBitmapDescriptor>();

		// The result is never null. It is empty when there is no node or the SDK reports no icons.
		if (mSDKNode != null) {
			List<IBitmapDescriptor> rawIcons = ((IMarker)mSDKNode).getIcons();
			if (rawIcons == null || rawIcons.size() == 0) {
				return icons;
			}

			// Null entries from the SDK are dropped, so the result can be shorter than the SDK's
			// list.
			for (IBitmapDescriptor icon : rawIcons) {
				if (icon != null) {
					icons.add(new RVBitmapDescriptor(icon));
				}
			}
		}

		return icons;
	}

	/**
	 * Compares this marker with another object.
	 *
	 * @param other This may be null.
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object other) {
		if (mSDKNode != null) {
			mSDKNode.equals(other);
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes by the wrapped SDK marker when there is one, so two wrappers of the same node
		// hash alike.
		return mSDKNode != null ? mSDKNode.hashCode() : super.hashCode();
	}

	/**
	 * Returns whether this marker is visible.
	 */
	public boolean isVisible() {
		return mSDKNode != null && mSDKNode.isVisible();
	}

	/**
	 * Sets the position of the marker on the Earth's surface.
	 *
	 * @param position The location of this marker.
	 */
	public void setPosition(RVLatLng position) {
		// A null position is ignored. Its node must be an ILatLng for the cast to succeed.
		if (mSDKNode != null && position != null) {
			mSDKNode.setPosition((ILatLng)position.getSDKNode());
		}
	}

	/**
	 * Pixel coordinates go to the SDK as given; no conversion to latitude and longitude happens
	 * here.
	 */
	public void setPositionByPixels(int x, int y) {
		if (mSDKNode != null) {
			mSDKNode.setPositionByPixels(x, y);
		}
	}

	/**
	 * Returns the ID of this marker.
	 */
	public String getId() {
		return mSDKNode != null ? mSDKNode.getId() : null;
	}

	/**
	 * Removes the marker from the map.
	 */
	public void remove() {
		if (mSDKNode != null) {
			mSDKNode.remove();
		}
	}

	/**
	 * destroy the marker.
	 */
	public void destroy() {
		if (mSDKNode != null) {
			mSDKNode.destroy();
		}
	}

	/**
	 * Sets the {@link RVAnimation} for the marker.
	 */
	public void setAnimation(RVAnimation<? extends IAnimation> animation) {
		// A null animation is ignored, leaving any earlier one set.
		if (mSDKNode != null && animation != null) {
			mSDKNode.setAnimation(animation.getSDKNode());
		}
	}

	/**
	 * Starts the marker's animation.
	 */
	public void startAnimation() {
		if (mSDKNode != null) {
			mSDKNode.startAnimation();
		}
	}

	/**
	 * Sets whether the marker is flat.
	 */
	public void setFlat(boolean flat) {
		if (mSDKNode != null) {
			mSDKNode.setFlat(flat);
		}
	}

	/**
	 * Returns the z-index of this marker, in relation to other markers.
	 */
	public float getZIndex() {
		// Reads 0 when there is no node, the same as a marker at the base z-index.
		return mSDKNode != null ? mSDKNode.getZIndex() : 0;
	}

	/**
	 * Sets the z-index of this marker, relative to other overlays.
	 */
	public void setZIndex(float zIndex) {
		if (mSDKNode != null) {
			mSDKNode.setZIndex(zIndex);
		}
	}

}
