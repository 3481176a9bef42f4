/*
 * Collects nearby cellular base-station readings on demand and hands them to a caller-supplied
 * CellInfoCallback as one CellInfoList. startScan clears the shared list and resolves the
 * TelephonyManager. On API 29+ it asks for a fresh update through PrivacyLocation with a system
 * callback; on API 24–28 it reads the current cells on the given executor. Each batch reaches
 * onCellInfoUpdate, which, under a lock, sends each CellInfo by radio type to a parser that
 * returns null for cells with unavailable (Integer.MAX_VALUE) or invalid identifiers, and adds the
 * rest to the list. isCellularAvailable is a separate permission and hardware pre-check that
 * touches no instance state.
 */
package me.ele.normandie_lite.sampling.cellular;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import me.ele.normandie_lite.sampling.cell.CdmaCellInfo;
import me.ele.normandie_lite.sampling.cell.CellInfoList;
import me.ele.normandie_lite.sampling.cell.GsmCellInfo;
import me.ele.normandie_lite.sampling.cell.LteCellInfo;
import me.ele.normandie_lite.sampling.cell.NrCellInfo;
import me.ele.normandie_lite.sampling.cell.WcdmaCellInfo;
import me.ele.normandie_lite.sampling.parse.ValueParser;
import me.ele.normandie_lite.sampling.util.Log2;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyLocation;

/**
 * 主动获取基站相关信息
 */
public class CellInfoCollector {

    private static final int CELL_INFO_TYPE_COUNT = 4;
    /**
     * Lazily created by getInstance, so every caller shares the same list, lock and system
     * callback.
     */
    private static CellInfoCollector instance;

    /**
     * Serialises onCellInfoUpdate, so a system-callback batch and an executor batch cannot add to
     * cellData at the same time.
     */
    private final Object lock = new Object();
    /**
     * Set by startScan only after the null and telephony-feature checks pass; collectCellInfo
     * reads it to fill in MCC/MNC for CDMA cells, which skip that step while it is still null.
     */
    TelephonyManager telephonyManager;
    /**
     * Created at most once; later scans reuse it, so it keeps the CellInfoCallback captured on the
     * first API 29+ scan with a non-null one.
     */
    private TelephonyManager.CellInfoCallback cellInfoCallback;
    /**
     * One shared accumulator: startScan empties it, each update appends to it, and the same
     * instance is passed to the caller's callback every time.
     */
    private CellInfoList cellData = new CellInfoList();


    private CellInfoCollector() {
    }


    /**
     * Builds the system TelephonyManager.CellInfoCallback that forwards each delivered list to
     * onCellInfoUpdate. Below API 29 it does nothing, and with a null caller callback it leaves
     * cellInfoCallback unset.
     */
    private void initCellInfoCallback(CellInfoCallback cellDataCallback) {

        if (Build.VERSION.SDK_INT >= 29) {
            if (cellDataCallback == null) {
                Log2.debug("sampling", "initCellInfoCallbacked cellDataCallback is null .....");
                return;
            }
            // The existing system callback is kept, so a different cellDataCallback passed on a
            // later scan is not wired in.
            if (cellInfoCallback != null) {
                return;
            }
            Log2.debug("sampling", "new sys cellInfoCallback");
            cellInfoCallback = new TelephonyManager.CellInfoCallback() {
                @Override
                public void onCellInfo(List<CellInfo> allCellInfo) {
                    // Runs on whatever executor startScan handed to requestCellInfoUpdate, so the
                    // shared lock in onCellInfoUpdate is what keeps it consistent.
                    onCellInfoUpdate(allCellInfo, cellDataCallback);
                }

                @Override
                public void onError(int errorCode, Throwable detail) {
                    super.onError(errorCode, detail);
                    Log2.debug("sampling", "Received an error from the Telephony Manager when requesting a cell info update; errorCode=%s" + errorCode);
                }
            };
        }
    }


    /**
     * Double-checked creation: the unlocked test avoids synchronising on every call, and the
     * second test inside the lock stops two racing threads from both constructing an instance.
     */
    public static CellInfoCollector getInstance() {
        if (instance == null) {
            synchronized (CellInfoCollector.class) {
                if (instance == null) {
                    instance = new CellInfoCollector();
                }
            }
        }
        return instance;
    }


    /**
     * Starts one collection round; results arrive asynchronously through info, or never if a check
     * fails, the API is below 24, or the system returns no cells.
     */
    public void startScan(Context context, ScheduledExecutorService executorService, CellInfoCallback info) {
        // Cleared before the argument checks, so even an aborted scan discards the previous
        // round's cells.
        cellData.resetData();
        if (context == null || executorService == null) {
            Log2.debug("sampling", "startScanSingleCellular context is null");
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A device can return a TelephonyManager without telephony hardware, so both conditions
        // are required before any cell query.
        if (null == telephonyManager || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Log2.debug("sampling", "Telephony Manager is null or not hasSystemFeature");
            return;
        }
        this.telephonyManager = telephonyManager;
        try {
            // API 29+ requests a fresh modem update through a callback; older levels can only read
            // the last cached cell list synchronously, which is why that path is pushed onto the
            // executor.
            if (Build.VERSION.SDK_INT >= 29) {
                initCellInfoCallback(info);
                PrivacyLocation.requestCellInfoUpdate(telephonyManager, executorService, cellInfoCallback);
            } else {
                runOnService(executorService, new Runnable() {
                    @Override
                    public void run() {
                        // getAllCellInfo exists since API 17, but this path only reads cells on
                        // API 24+, so on API 23 and lower the scan does nothing.
                        if (Build.VERSION.SDK_INT >= 24) {
                            try {
                                // Any failure, including a SecurityException from missing location
                                // permission, is logged here because it happens on the executor
                                // thread and would not reach startScan's catch.
                                onCellInfoUpdate(PrivacyLocation.getAllCellInfo(telephonyManager), info);
                            } catch (Throwable t) {
                                Log2.debug("sampling", "onCellInfoUpdate getAllCellInfo: " + t.toString());
                            }
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            //if somehow we don't have permissions, and didn't catch it elsewhere...
            Log2.debug("sampling", "Could not get the required permissions to get the network details");
        }
    }

    /**
     * Submits the runnable; a rejected or failed submission, for example on a shut-down executor,
     * is logged and swallowed so startScan never throws for it.
     */
    private void runOnService(ScheduledExecutorService schedulerService, Runnable runnable) {
        if (schedulerService != null) {
            try {
                schedulerService.execute(runnable);
            } catch (Throwable t) {
                Log2.debug("sampling", "get cellular info Throwable: " + t.toString());
            }
        }
    }

    /**
     * Appends each parsable cell to cellData and then notifies the caller once per non-empty batch
     * with the whole accumulated list, not just this batch's cells.
     */
    void onCellInfoUpdate(List<CellInfo> allCellInfo, CellInfoCallback cellDataCallback) throws SecurityException {
        synchronized (lock) {
            try {
                // A null or empty list produces no callback at all, so callers cannot tell 'no
                // cells' from 'no response'.
                if (allCellInfo == null || allCellInfo.isEmpty()) {
                    Log2.debug("sampling", "onCellInfoUpdate allCellInfo is null");
                } else {
                    for (CellInfo cellInfo : allCellInfo) {
                        collectCellInfo(cellInfo);
                    }
                    // Parsing exceptions are caught below, so a failure partway through a batch
                    // skips the callback while the cells added before it remain in cellData.
                    if (cellDataCallback != null) {
                        cellDataCallback.onCellInfoCollected(cellData);
                    }
                }
            } catch (Exception e) {
                Log2.debug("sampling", "onCellInfoUpdate Exception: " + e.toString());
            }
        }
    }


    /**
     * Dispatches by concrete CellInfo subclass; types with no branch here are ignored, and NR is
     * only checked on API 29+, where CellInfoNr exists.
     */
    private void collectCellInfo(CellInfo cellInfo) {
        if (cellInfo instanceof CellInfoLte) {
            LteCellInfo lteCell = parseLteCell((CellInfoLte) cellInfo);
            if (lteCell != null) {
                cellData.addCellItemInfo(lteCell);
            }
        } else if (cellInfo instanceof CellInfoGsm) {
            GsmCellInfo gsmCell = parseGsmCell((CellInfoGsm) cellInfo);
            if (gsmCell != null) {
                cellData.addCellItemInfo(gsmCell);
            }
        } else if (cellInfo instanceof CellInfoCdma) {
            CdmaCellInfo cdmaCell = parseCdmaCell((CellInfoCdma) cellInfo);
            if (cdmaCell != null) {
                String networkOperator = null;
                if (telephonyManager != null) {
                    networkOperator = PrivacyApi.getNetworkOperator(telephonyManager);
                }
                // CDMA identities carry no MCC/MNC, so they are split from the network operator
                // string: first three characters as MCC, the rest as MNC, e.g. "12345" gives MCC
                // 123 and MNC 45, each parsed with 0 as the default.
                if (networkOperator != null && !networkOperator.isEmpty() && networkOperator.length() >= 4) {
                    cdmaCell.setMcc(ValueParser.parseIntOrDefault(networkOperator.substring(0, 3), 0));
                    cdmaCell.setMnc(ValueParser.parseIntOrDefault(networkOperator.substring(3), 0));
                }
                cellData.addCellItemInfo(cdmaCell);
            }
        } else if (cellInfo instanceof CellInfoWcdma) {
            WcdmaCellInfo wCellInfo = parseWcdmaCell((CellInfoWcdma) cellInfo);
            if (wCellInfo != null) {
                cellData.addCellItemInfo(wCellInfo);
            }
        } else if (Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoNr) {
            NrCellInfo nrCell = parseNrCell((CellInfoNr) cellInfo);
            if (nrCell != null) {
                cellData.addCellItemInfo(nrCell);
            }
        }
    }

    /**
     * Reads identity and signal first, then applies the MCC/MNC check followed by the GSM signal
     * check, and returns null if either fails.
     */
    private GsmCellInfo parseGsmCell(CellInfoGsm cellInfo) {
        int mcc, mnc, lac, cid;
        int arfcn = 0;
        int bsic = 0;
        int timingAdvance = 0;
        CharSequence mOperatorAlphaLong = null;

        CellIdentityGsm cellIdentity = cellInfo.getCellIdentity();
        mcc = cellIdentity.getMcc();
        mnc = cellIdentity.getMnc();
        lac = cellIdentity.getLac();
        cid = cellIdentity.getCid();
        // On API levels below 24, arfcn and bsic stay 0 rather than -1, so they still pass
        // isValidGsmSignal and are stored as 0.
        if (Build.VERSION.SDK_INT >= 24) {
            arfcn = cellIdentity.getArfcn();
            bsic = cellIdentity.getBsic();
        }
        if(Build.VERSION.SDK_INT >= 28){
            mOperatorAlphaLong = cellIdentity.getOperatorAlphaLong();
        }

        CellSignalStrengthGsm signal = cellInfo.getCellSignalStrength();
        int dbm = signal.getDbm();
        if(Build.VERSION.SDK_INT >= 26){
            timingAdvance = signal.getTimingAdvance();
        }

        // Rejects the cell when either code is unavailable or both are 0; a single 0 code passes
        // here but is then left unset below.
        if (!isValidMccMnc(mcc, mnc)) {
            return null;
        }
        // 确保获取到有效信号数据
        if (!isValidGsmSignal(arfcn, bsic, dbm)) {
            return null;
        }

        GsmCellInfo gsmCell = new GsmCellInfo();
        gsmCell.setIsMainCell(cellInfo.isRegistered() ? 1 : 0);
        if (mOperatorAlphaLong != null) {
            gsmCell.setProvider(mOperatorAlphaLong.toString());
        }
        // Unset fields keep whatever default GsmCellInfo has; 0 and Integer.MAX_VALUE are both
        // treated as 'unknown' for MCC, MNC and LAC.
        if (mcc != Integer.MAX_VALUE && mcc != 0) {
            gsmCell.setMcc(mcc);
        }
        if (mnc != Integer.MAX_VALUE && mnc != 0) {
            gsmCell.setMnc(mnc);
        }
        if (lac != Integer.MAX_VALUE && lac != 0) {
            gsmCell.setLac(lac);
        }
        // For CID, -1 counts as unknown instead of 0, so a CID of 0 is kept.
        if (cid != Integer.MAX_VALUE && cid != -1) {
            gsmCell.setCid(cid);
        }
        gsmCell.setArfcn(arfcn);
        gsmCell.setBsic(bsic);
        gsmCell.setDbm(dbm);
        // Before API 26 timingAdvance stays 0 and is stored as 0.
        if (timingAdvance != Integer.MAX_VALUE && timingAdvance != -1) {
            gsmCell.setTimingAdvance(timingAdvance);
        }
        gsmCell.setNetworkType("");

        return gsmCell;
    }

    /**
     * CDMA cells are validated only on signal values, not on network codes, because MCC/MNC are
     * filled in afterwards by collectCellInfo.
     */
    private CdmaCellInfo parseCdmaCell(CellInfoCdma cellInfo) {
        final CellIdentityCdma cellIdentity = cellInfo.getCellIdentity();
        if (cellIdentity == null) {
            return null;
        }
        int systemId = cellIdentity.getSystemId();
        int nid = cellIdentity.getNetworkId();
        int bsid = cellIdentity.getBasestationId();
        CharSequence mOperatorAlphaLong =  null;

        if(Build.VERSION.SDK_INT >= 28){
            mOperatorAlphaLong = cellIdentity.getOperatorAlphaLong();
        }
        final CellSignalStrengthCdma signal = cellInfo.getCellSignalStrength();
        int cdmaDbm = signal.getCdmaDbm();
        int cdmaEcio = signal.getCdmaEcio();
        int dbm = signal.getDbm();

        if (!isValidCdmaSignal(cdmaDbm, cdmaEcio)) {
            return null;
        }
        // The platform reports CDMA Ec/Io in tenths of a dB, so -75 becomes -7.5.
        float ecio = cdmaEcio / (float) 10.0;

        CdmaCellInfo cell = new CdmaCellInfo();
        cell.setIsMainCell(cellInfo.isRegistered()? 1:0);
        cell.setDbm(dbm);
        cell.setEvdoDbm(signal.getEvdoDbm());
        cell.setEvdoLevel(signal.getEvdoLevel());
        cell.setEvdoSnr(signal.getEvdoSnr());
        cell.setLevel(signal.getLevel());
        cell.setEvdoecio(signal.getEvdoEcio());
        if(mOperatorAlphaLong != null){
            cell.setProvider(mOperatorAlphaLong.toString());
        }
        // SID, NID and BSID are skipped only when unavailable; 0 and -1 are stored as they are.
        if(systemId != Integer.MAX_VALUE){
            cell.setSid(systemId);
        }
        if(nid != Integer.MAX_VALUE){
            cell.setNid(nid);
        }
        if(bsid != Integer.MAX_VALUE){
            cell.setBsid(bsid);
        }
        cell.setCdmaDbm(cdmaDbm);
        cell.setCdmaLeve(signal.getCdmaLevel());
        cell.setEcio(ecio);
        cell.setNetworkType("");

        return cell;
    }

    /**
     * Validation runs after all values are read: network codes first, then PCI and RSRP.
     */
    private LteCellInfo parseLteCell(CellInfoLte cellInfo) {
        int mcc, mnc, tac, ci;
        int earfcn = 0, pci, rsrp = 0, rsrq = 0, timingAdvance;
        CharSequence mOperatorAlphaLong = null;

        final CellIdentityLte cellIdentity = cellInfo.getCellIdentity();
        if (cellIdentity == null) {
            return null;
        }

        mcc = cellIdentity.getMcc();
        mnc = cellIdentity.getMnc();
        tac = cellIdentity.getTac();
        ci = cellIdentity.getCi();
        if (Build.VERSION.SDK_INT >= 24) {
            earfcn = cellIdentity.getEarfcn();
        }
        pci = cellIdentity.getPci();
        if(Build.VERSION.SDK_INT >= 28){
            mOperatorAlphaLong = cellIdentity.getOperatorAlphaLong();
        }
        // 获取信号质量
        final CellSignalStrengthLte signal = cellInfo.getCellSignalStrength();
        // Below API 26, rsrp and rsrq stay 0, which passes isValidLteIds and is stored as 0.
        if (Build.VERSION.SDK_INT >= 26) {
            rsrp = signal.getRsrp();
            rsrq = signal.getRsrq();
        }
        // Read on every API level; a value of Integer.MAX_VALUE is left unset further down.
        timingAdvance = signal.getTimingAdvance();
        if (!isValidMccMnc(mcc, mnc)) {
            return null;
        }
        // A PCI of -1 or an unavailable PCI or RSRP drops the whole cell, even when the identity
        // fields are valid.
        if (!isValidLteIds(pci, rsrp)) {
            return null;
        }

        LteCellInfo lteCell = new LteCellInfo();
        lteCell.setIsMainCell(cellInfo.isRegistered()?1:0);
        if (mOperatorAlphaLong != null) {
            lteCell.setProvider(mOperatorAlphaLong.toString());
        }
        if (mcc != Integer.MAX_VALUE) {
            lteCell.setMcc(mcc);
        }
        if (mnc != Integer.MAX_VALUE) {
            lteCell.setMnc(mnc);
        }
        if (tac != Integer.MAX_VALUE) {
            lteCell.setTac(tac);
        }
        if (ci != Integer.MAX_VALUE) {
            lteCell.setCi(ci);
        }
        lteCell.setEarfcn(earfcn);
        lteCell.setPci(pci);
        lteCell.setRsrp(rsrp);
        if (rsrq != Integer.MAX_VALUE) {
            lteCell.setRsrq(rsrq);
        }
        if (timingAdvance != Integer.MAX_VALUE) {
            lteCell.setTimingAdvance(timingAdvance);
        }
        lteCell.setDbm(signal.getDbm());
        lteCell.setAsuLevel(signal.getAsuLevel());
        lteCell.setNetworkType("Lte");

        return lteCell;
    }

    /**
     * Returns null unless MCC/MNC are valid and both UARFCN and PSC are known, reading signal
     * strength and RSCP from the signal's text form.
     */
    private WcdmaCellInfo parseWcdmaCell(CellInfoWcdma cellInfo) {
        int mcc, mnc, lac, cid;
        int uarfcn = 0, psc;
        int signalStrength, rscp = 0;
        CharSequence mOperatorAlphaLong = null;

        final CellIdentityWcdma cellIdentity = cellInfo.getCellIdentity();
        if (cellIdentity == null) {
            return null;
        }
        mcc = cellIdentity.getMcc();
        mnc = cellIdentity.getMnc();
        lac = cellIdentity.getLac();
        cid = cellIdentity.getCid();
        if (Build.VERSION.SDK_INT >= 24) {
            uarfcn = cellIdentity.getUarfcn();
        }
        psc = cellIdentity.getPsc();
        if(Build.VERSION.SDK_INT >= 28){
            mOperatorAlphaLong = cellIdentity.getOperatorAlphaLong();
        }
        final CellSignalStrengthWcdma signal = cellInfo.getCellSignalStrength();
        // Both values come from the same text by way of ValueParser; each is stored only if it is
        // not Integer.MAX_VALUE.
        signalStrength = ValueParser.findIntAfter(signal.toString(), "");
        rscp = ValueParser.findIntAfter(signal.toString(), "");

        if (!isValidMccMnc(mcc, mnc)) {
            return null;
        }
        if (!isValidWcdmaIds(uarfcn, psc)) {
            return null;
        }

        WcdmaCellInfo wCell = new WcdmaCellInfo();

        if (mOperatorAlphaLong != null) {
            wCell.setProvider(mOperatorAlphaLong.toString());
        }
        if (mcc != Integer.MAX_VALUE) {
            wCell.setMcc(mcc);
        }
        if (mnc != Integer.MAX_VALUE) {
            wCell.setMnc(mnc);
        }
        if (lac != Integer.MAX_VALUE) {
            wCell.setLac(lac);
        }
        if (cid != Integer.MAX_VALUE) {
            wCell.setCid(cid);
        }
        // getEcNo only exists from API 30, so Ec/No stays at the WcdmaCellInfo default on older
        // devices.
        if (Build.VERSION.SDK_INT >= 30) {
            int ecNo = signal.getEcNo();
            if (ecNo != Integer.MAX_VALUE) {
                wCell.setEcNo(ecNo);
            }
        }
        if (signalStrength != Integer.MAX_VALUE) {
            wCell.setSignalStrength(signalStrength);
        }
        if (rscp != Integer.MAX_VALUE) {
            wCell.setRscp(rscp);
        }
        wCell.setUarfcn(uarfcn);
        wCell.setPsc(psc);
        wCell.setLevel(signal.getLevel());
        wCell.setNetworkType("");

        return wCell;
    }

    /**
     * Only reached on API 29+ because collectCellInfo guards the NR branch.
     */
    @TargetApi(29)
    private NrCellInfo parseNrCell(CellInfoNr cellInfo) {
        int mcc, mnc;
        int nrarfcn, pci, tac;
        long nci;
        int csiRsrp, csiRsrq, csiSinr;
        int ssRsrp, ssRsrq, ssSinr;
        CharSequence mOperatorAlphaLong = null;

        // CellInfoNr exposes its identity and signal through the general base types, so casts are
        // needed to reach the NR-specific getters.
        final CellIdentityNr cellIdentity = (CellIdentityNr) cellInfo.getCellIdentity();
        if (cellIdentity == null) {
            return null;
        }
        // NR gives MCC/MNC as strings; parsing with Integer.MAX_VALUE as the default lets a string
        // that does not parse fall into the same 'unavailable' rejection used for the integer
        // getters.
        mcc = ValueParser.parseIntOrDefault(cellIdentity.getMccString(), Integer.MAX_VALUE);
        mnc = ValueParser.parseIntOrDefault(cellIdentity.getMncString(), Integer.MAX_VALUE);
        nrarfcn = cellIdentity.getNrarfcn();
        pci = cellIdentity.getPci();
        tac = cellIdentity.getTac();
        nci = cellIdentity.getNci();
        if(Build.VERSION.SDK_INT >= 28){
            mOperatorAlphaLong = cellIdentity.getOperatorAlphaLong();
        }
        final CellSignalStrengthNr signal = (CellSignalStrengthNr) cellInfo.getCellSignalStrength();
        csiRsrp = signal.getCsiRsrp();
        csiRsrq = signal.getCsiRsrq();
        csiSinr = signal.getCsiSinr();
        ssRsrp = signal.getSsRsrp();
        ssRsrq = signal.getSsRsrq();
        ssSinr = signal.getSsSinr();

        if (!isValidMccMnc(mcc, mnc)) {
            return null;
        }
        if (!isValidNrIds(nrarfcn, pci)) {
            return null;
        }

        NrCellInfo nrCell = new NrCellInfo();
        if (mOperatorAlphaLong != null) {
            nrCell.setProvider(mOperatorAlphaLong.toString());
        }
        if (mcc != Integer.MAX_VALUE) {
            nrCell.setMcc(mcc);
        }
        if (mnc != Integer.MAX_VALUE) {
            nrCell.setMnc(mnc);
        }
        if (tac != Integer.MAX_VALUE) {
            nrCell.setTac(tac);
        }
        // NCI is a long, so its unavailable marker is Long.MAX_VALUE instead of Integer.MAX_VALUE.
        if (nci != Long.MAX_VALUE) {
            nrCell.setNci(nci);
        }
        if (nrarfcn != Integer.MAX_VALUE) {
            nrCell.setNrarfcn(nrarfcn);
        }
        if (pci != Integer.MAX_VALUE) {
            nrCell.setPci(pci);
        }
        if (ssRsrp != Integer.MAX_VALUE) {
            nrCell.setSsRsrp(ssRsrp);
        }
        if (ssRsrq != Integer.MAX_VALUE) {
            nrCell.setSsRsrq(ssRsrq);
        }
        if (ssSinr != Integer.MAX_VALUE) {
            nrCell.setSsSinr(ssSinr);
        }
        if (csiRsrp != Integer.MAX_VALUE) {
            nrCell.setCsiRsrp(csiRsrp);
        }
        if (csiRsrq != Integer.MAX_VALUE) {
            nrCell.setCsiRsrq(csiRsrq);
        }
        if (csiSinr != Integer.MAX_VALUE) {
            nrCell.setCsiSinr(csiSinr);
        }
        nrCell.setNetworkType("");
        nrCell.setIsMainCell(cellInfo.isRegistered() ? 1 : 0);
        nrCell.setDbm(signal.getDbm());
        nrCell.setLevel(signal.getLevel());
        nrCell.setAsuLevel(signal.getAsuLevel());

        return nrCell;
    }


    /**
     * Pre-check for callers before startScan: true only when location permission is effectively
     * granted and the device has a TelephonyManager and the telephony feature; any exception
     * yields false.
     */
    public boolean isCellularAvailable(Context context) {
        boolean isHavePermission = false;
        try {
            // Before API 23, permissions are granted at install time, so API 17–22 counts as
            // permitted; API 16 and below always returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                isHavePermission = true;
            }
            // From API 23 the coarse-location runtime permission must be granted, because the cell
            // queries need it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isHavePermission = true;
            }
            if (!isHavePermission) {
                Log2.error("sampling", "GSMCellLocationListener no permission");
                return false;
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                Log2.error("sampling", "GSMCellLocationListener telephonyManager is null or no feature");
                return false;
            }

        } catch (Throwable t) {
            Log2.error("sampling", "GSMCellLocationListener isHavePermission Throwable: " + t.toString());
            return false;
        }

        return true;
    }


    /**
     * Only the CDMA dBm and Ec/Io values are checked; EVDO values are stored even when
     * unavailable.
     */
    private boolean isValidCdmaSignal(int cdmaDbm, int cdmaEcio) {
        return cdmaDbm != Integer.MAX_VALUE && cdmaEcio != Integer.MAX_VALUE;
    }

    /**
     * -1 and Integer.MAX_VALUE both mark ARFCN or BSIC as unknown; dBm is only checked for
     * Integer.MAX_VALUE.
     */
    private boolean isValidGsmSignal(int arfcn, int bsic, int dbm) {
        return arfcn != Integer.MAX_VALUE && arfcn != -1
                && bsic != Integer.MAX_VALUE && bsic != -1
                && dbm != Integer.MAX_VALUE;
    }


    /**
     * Both codes being 0 means no network codes were reported; MCC 460 with MNC 0 still passes,
     * while an unavailable value in either one fails.
     */
    private boolean isValidMccMnc(int mcc, int mnc) {
        if (mcc == 0 && mnc == 0) {
            return false;
        }
        return mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE;
    }

    /**
     * PCI rejects both -1 and Integer.MAX_VALUE; RSRP only rejects Integer.MAX_VALUE, so the
     * pre-API-26 value of 0 passes.
     */
    private boolean isValidLteIds(int pci, int rsrp) {
        return pci != Integer.MAX_VALUE && pci != -1 && rsrp != Integer.MAX_VALUE;
    }

    /**
     * UARFCN and PSC must both be known; -1 or Integer.MAX_VALUE in either one drops the cell.
     */
    private boolean isValidWcdmaIds(int uarfcn, int psc) {
        return uarfcn != Integer.MAX_VALUE && uarfcn != -1
                && psc != Integer.MAX_VALUE && psc != -1;
    }

    /**
     * Only Integer.MAX_VALUE is rejected here, so an NR cell with a PCI of -1 is still accepted.
     */
    private boolean isValidNrIds(int nrarfcn, int pci) {
        return nrarfcn != Integer.MAX_VALUE && pci != Integer.MAX_VALUE;
    }

}
