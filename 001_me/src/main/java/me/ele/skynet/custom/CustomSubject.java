/*
 * Collects custom payloads as records. onInit publishes the instance and wires a CustomCollector
 * to a CustomPipeline backed by a RecordStore named "custom". attachSender posts work through that
 * instance; the work builds a record from the sender's payload, wraps it in an envelope, encodes
 * it and writes it to the store, then asks the pipeline to upload.
 */
package me.ele.skynet.custom;

import android.content.Context;

import me.ele.EnvelopeProto;
import me.ele.RecordEncoder;
import me.ele.RecordProto;
import me.ele.RecordStore;
import me.ele.SkynetLog;
import me.ele.skynet.core.Records;
import me.ele.skynet.core.Subject;

public class CustomSubject extends Subject {

    public static CustomSubject instance;
    private static SkynetLog.Logger LOGGER = SkynetLog.get("Collect");
    public RecordStore transport;
    public CustomPipeline pipeline;

    @Override
    public void onInit(Context context) {
        instance = this;
        transport = new RecordStore(context, "custom");
        setup(new CustomCollector(), pipeline = new CustomPipeline(transport));
    }

    private void report(RecordProto.Record builder) {
        EnvelopeProto.Envelope config = Records.toEnvelope(builder);
        transport.write(RecordEncoder.encode(config));
        upload(pipeline);
    }

    static void attachSender(final CustomSender sender) {
        // Senders attached before onInit has run are dropped, not queued.
        if (instance == null) {
            return;
        }

        instance.post(new Runnable() {
            @Override
            public void run() {
                LOGGER.log("【collect】 custom data");
                RecordProto.Record builder = Records.newBuilder().setPayload(sender.getPayload()).build();
                instance.report(builder);
            }
        });
    }

}
