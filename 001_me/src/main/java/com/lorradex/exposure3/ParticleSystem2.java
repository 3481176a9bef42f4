/*
 * Runs a particle simulation on one shared background handler thread and passes finished frames to
 * a reader through three rotating buffers. start2 posts updateTask, which steps the solver with a
 * clamped time step, writes into activeParticles, swaps it with pendingParticles under lock, and
 * reposts itself every 16 ms while running stays true. A consumer calls swapBuffers to exchange
 * pendingParticles with stagingParticles and read the newest published frame, so the writer fills
 * one buffer while the reader holds another. stop clears running and drops the queued task, and
 * reset also replaces all three buffers.
 */
package com.lorradex.exposure3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotations.VersionInfo;

@VersionInfo({0,1,30,21})
public final class ParticleSystem2 {
    private static transient IpChange $ipChange;
    // Static, so every instance shares one thread and one handler, created lazily by
    // obtainHandler.
    public static HandlerThread thread;
    public static Handler handler;

    // Synchronized on the class so concurrent first calls start only one thread.
    private static synchronized Handler obtainHandler(){
        IpChange ipChange=$ipChange;
        // When the runtime reports support for this id, the call is forwarded to ipChange and the
        // local body is skipped; most methods below follow the same pattern.
        if(AndroidInstantRuntime.support(ipChange,"221342")){
            return (Handler) ipChange.ipc$dispatch("221342",new Object[0]);
        }else {
            if (thread == null) {
                // The second argument is an android.os.Process thread priority.
                thread = new HandlerThread("ugen-particle-physics", 10);
                thread.start();
                handler = new Handler(thread.getLooper());
            }

            return handler;
        }
    }

    // Volatile because callers write these fields while the handler thread reads them on each
    // tick.
    public volatile boolean running;
    public final ParticleSolver solver;
    public volatile int width;
    public volatile int height;
    // Zero marks that no tick has run since start2, which selects the fixed first step.
    public long lastUpdateTime;
    public ParticleBuffer activeParticles = new ParticleBuffer();
    public ParticleBuffer pendingParticles = new ParticleBuffer();
    public ParticleBuffer stagingParticles = new ParticleBuffer();
    // Guards only the reference swaps among the three buffers, not the solver writes.
    public final Object lock = new Object();

    public ParticleSystem2(ParticleConfig config) {
        this.solver = new ParticleSolver(config);
    }

    public void setSize(int w, int h) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"221351")){
            ipChange.ipc$dispatch("221351",new Object[]{this,w,h});
        }else {
            this.width = w;
            this.height = h;
        }
    }

    // If no tick has run since the previous call, this hands back the older buffer instead,
    // because pending then holds what staging held before.
    public ParticleBuffer swapBuffers() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"221357")){
            return (ParticleBuffer) ipChange.ipc$dispatch("221357",new Object[]{this});
        }else {
            synchronized (this.lock) {
                ParticleBuffer temp = this.stagingParticles;
                this.stagingParticles = this.pendingParticles;
                this.pendingParticles = temp;
                return this.stagingParticles;
            }
        }
    }

    public ParticleConfig getConfig() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"221338")){
            return (ParticleConfig) ipChange.ipc$dispatch("221338",new Object[]{this});
        }else {
            return this.solver.getConfig();
        }
    }

    public ParticleConfig.Particle[] getEmitters() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"221347")){
            return (ParticleConfig.Particle[]) ipChange.ipc$dispatch("221347",new Object[]{this});
        }else {
            return this.solver.getEmitters();
        }
    }

    public void start2() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"221332")){
            ipChange.ipc$dispatch("221332",new Object[]{this});
        }else {
            // A second call while running does nothing, so the same Runnable is never queued twice
            // and the tick rate is not doubled.
            if (this.running) {
            } else {
                this.running = true;
                this.lastUpdateTime = 0L;
                //这里开始把ParticleSystem2运行起来
                obtainHandler().post(this.updateTask);
            }
        }
    }

    public void stop() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"221340")){
            ipChange.ipc$dispatch("221340",new Object[]{this});
        }else {
            this.running = false;
            // A tick already executing still finishes, but it rechecks running before reposting.
            obtainHandler().removeCallbacks(this.updateTask);
        }
    }

    public void reset() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"221335")){
            ipChange.ipc$dispatch("221335",new Object[]{this});
        }else {
            this.stop();
            synchronized (this.lock) {
                this.activeParticles = new ParticleBuffer();
                this.pendingParticles = new ParticleBuffer();
                this.stagingParticles = new ParticleBuffer();
            }
        }
    }

    public final Runnable updateTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange=$ipChange;
            if(AndroidInstantRuntime.support(ipChange,"221375")){
                ipChange.ipc$dispatch("221375",new Object[]{this});
            }else {
                if (ParticleSystem2.this.running) {
                    long now = SystemClock.uptimeMillis();
                    // Steps are capped at 1/30 s: a 50 ms gap gives 0.05, clamped to 0.0333, while
                    // a 20 ms gap gives 0.02.
                    float dt = 0.033333335F;
                    if (ParticleSystem2.this.lastUpdateTime == 0L) {
                        dt = 0.016F;
                    } else {
                        dt = (float) (now - ParticleSystem2.this.lastUpdateTime) / 1000.0F;
                        if (dt > 0.033333335F) {
                            dt = 0.033333335F;
                        }
                    }

                    ParticleSystem2.this.lastUpdateTime = now;
                    // Size is pushed on every tick so a setSize from another thread takes effect
                    // on the next step.
                    ParticleSystem2.this.solver.setSize(ParticleSystem2.this.width, ParticleSystem2.this.height);
                    ParticleSystem2.this.solver.update(dt);
                    // Written outside the lock because only this handler thread uses
                    // activeParticles between swaps.
                    ParticleSystem2.this.solver.writeTo(ParticleSystem2.this.activeParticles);
                    synchronized(ParticleSystem2.this.lock) {
                        ParticleBuffer temp = ParticleSystem2.this.pendingParticles;
                        ParticleSystem2.this.pendingParticles = ParticleSystem2.this.activeParticles;
                        ParticleSystem2.this.activeParticles = temp;
                    }

                    // Rechecked because stop may have cleared running while the solver was
                    // updating.
                    if (ParticleSystem2.this.running) {
                        obtainHandler().postDelayed(this, 16L);
                    }

                }
            }
        }
    };

}
