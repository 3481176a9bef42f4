package me.ele.warlock.o2ohome.location;

/**
 * The location service the home page asks for fixes; HomeImplAdapter creates the app's
 * implementation (LBSLocationServiceImpl), which answers from the app's own locator.
 */
public abstract class LBSLocationManagerService {

    public abstract void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener listener);

    public abstract void locationWithRequest(LBSLocationRequest request, OnLBSLocationNewListener listener);

    public abstract void stopLocation(OnLBSLocationListener listener);

    public abstract LBSLocation getLastKnownLocation();

    public abstract LBSLocation getLastKnownLocation(LBSLocationRequest request);
}
