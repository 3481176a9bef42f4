/*
 * Supplies one cached service instance, either set directly or found by reflection through a
 * naming convention. getAliInfrastructureService returns the cached instance when one exists,
 * whatever class is asked for. Otherwise it builds the default implementation and caches it.
 * getNavService is the typed entry point, and setNavService replaces the cache.
 */
package com.taobao.android;

import java.lang.reflect.Method;

public class AliNavServiceFetcher {

    private static AliNavServiceInterface _serviceIMP;

    public static <T> T getAliInfrastructureService(Class<T> aliServiceInterface) {

       T factureServiceIMP = null;

        if (_serviceIMP != null) {
            factureServiceIMP = (T) _serviceIMP;
            return factureServiceIMP;
        }
        factureServiceIMP = getDefaultServiceIMP(aliServiceInterface);
        if (factureServiceIMP != null) {
            _serviceIMP = (AliNavServiceInterface) factureServiceIMP;
        }


        return factureServiceIMP;
    }

    public static AliNavServiceInterface getNavService() {
        Object navService = null;
        Object aliService = getAliInfrastructureService(AliNavServiceInterface.class);
        if (aliService instanceof AliNavServiceInterface) {
            navService = (AliNavServiceInterface)aliService;
        }
        return (AliNavServiceInterface)navService;
    }


    public static void setNavService(AliNavServiceInterface service){
        _serviceIMP = (AliNavServiceInterface)service;
    }


    private static <T> T getDefaultServiceIMP(Class<T> aliServiceInterface){
        String serviceName = aliServiceInterface.getName();
        //judge-name-suffix
        String impName = serviceName.endsWith("Interface")?serviceName.replace("Interface", "Imp"):serviceName + "Imp";
        Class factureImpClass;
        T serviceIMP = null;
        try {
            // A missing implementation class yields null, so nothing is cached and the next call
            // looks it up again.
            factureImpClass = Class.forName(impName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            // Prefers a static getInstance method. If finding or invoking it throws, the
            // no-argument constructor is tried instead, and null is returned when both fail.
            Method impServiceGetMethod = factureImpClass.getDeclaredMethod("getInstance");
            if (impServiceGetMethod != null) {
                serviceIMP = (T) impServiceGetMethod.invoke(null);
            }
        }catch (Exception ee) {
            ee.printStackTrace();
            try {
                //fallback default-cons to init instance
                serviceIMP = (T)factureImpClass.newInstance();
            }catch (Exception e) {
                //may not have default-cons, just ignore
                ee.printStackTrace();
            }
        }
        return serviceIMP;
    }



}
