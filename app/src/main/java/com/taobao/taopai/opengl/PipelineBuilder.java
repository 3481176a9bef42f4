/*
 * Collects shader sources and attribute, sampler and uniform specs through chained add calls, then
 * create() turns them into a Pipeline. The spec arrays are built at once, but compiling, linking
 * and looking up locations run either inline or as a task on the given command queue. The returned
 * Pipeline therefore has id 0 until that task runs. Failures are logged and leave the id at 0.
 * Only the first vertex and the first fragment source are used to build the program.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

public class PipelineBuilder {

    private static final String TAG = "PipelineBuilder";

    private final ArrayList<String> vertexShaderList = new ArrayList<>();
    private final ArrayList<String> fragmentShaderList = new ArrayList<>();

    private final ArrayList<String> attribNameList = new ArrayList<String>();
    private final ArrayList<int[]> attribSpecList = new ArrayList<int[]>();

    private final ArrayList<String> samplerNameList = new ArrayList<String>();
    private final ArrayList<int[]> samplerSpecList = new ArrayList<int[]>();

    private final ArrayList<String> uniformNameList = new ArrayList<String>();
    private final ArrayList<int[]> uniformSpecList = new ArrayList<int[]>();

    public PipelineBuilder addVertexShader(String text) {
        this.vertexShaderList.add(text);
        return this;
    }

    public PipelineBuilder addFragmentShader(String text) {
        this.fragmentShaderList.add(text);
        return this;
    }

    /**
     * Types other than the fragment and vertex shader types are ignored without error.
     */
    public PipelineBuilder addShader(int type, String text) {
        switch (type) {
            case GLES20.GL_FRAGMENT_SHADER:
                this.addFragmentShader(text);
                break;
            case GLES20.GL_VERTEX_SHADER:
                this.addVertexShader(text);
                break;
            default:
                break;
        }
        return this;
    }

    public PipelineBuilder addAttrib(String name, int location, int size, int type, int stride, int offset) {
        this.attribNameList.add(name);
        this.attribSpecList.add(new int[] {location, size, type, stride, offset});
        return this;
    }

    public PipelineBuilder addSampler(int mapping, int target, String name) {
        this.samplerNameList.add(name);
        // The first entry is the mapping value later passed to glUniform1i; after linking it is
        // replaced by its texture-unit form.
        this.samplerSpecList.add(new int[] {mapping, target});
        return this;
    }

    public PipelineBuilder addUniform(int block, String name, int type, int count, int offset) {
        this.uniformNameList.add(name);
        // The location starts at -1 and is filled in by guardedCreate once the program is linked.
        this.uniformSpecList.add(new int[] {-1, block, type, count, offset});
        return this;
    }


    public PipelineBuilder addUniform(String name, int type, int count, int offset) {
        return this.addUniform(0, name, type, count, offset);
    }

    public Pipeline doCreate(ResourceResolver resolver) {
        // With no queue the GL work runs at once on the calling thread, which then needs a current
        // GL context.
        return create(null, resolver);
    }

    public Pipeline create(DefaultCommandQueue commandQueue, ResourceResolver resolver) {
        // prepare the pipeline specification
        final int[] uniformDescriptors = flatten(uniformSpecList, Pipeline.UNIFORM_DESCRIPTOR_LENGTH);
        final int[][] attribSpecs = attribSpecList.toArray(new int[0][]);
        final int[][] samplerSpecs = samplerSpecList.toArray(new int[0][]);

        Pipeline pipeline = new Pipeline(commandQueue, attribSpecs, samplerSpecs, uniformDescriptors);

        // Names are copied into arrays here so later add calls do not change what the deferred
        // task sees.
        final String[] attribNames = attribNameList.toArray(new String[0]);
        final String[] uniformNames = uniformNameList.toArray(new String[0]);
        final String[] samplerNames = samplerNameList.toArray(new String[0]);
        final String[] vss = vertexShaderList.toArray(new String[0]);
        final String[] fss = fragmentShaderList.toArray(new String[0]);

        if (null != commandQueue) {
            // The pipeline is returned before this task runs, so its id and locations are not set
            // until the queue executes it.
            commandQueue.enqueue(() -> doCreate(resolver, pipeline, vss, fss, attribNames, samplerNames, uniformNames));
        } else {
            doCreate(resolver, pipeline, vss, fss, attribNames, samplerNames, uniformNames);
        }

        return pipeline;
    }

    protected void doCreate(ResourceResolver resolver, Pipeline pipeline, String[] vss, String[] fss, String[] attribNames, String[] samplerNames, String[] uniformNames) {
        try {
            // Any Throwable, errors included, is logged and swallowed, leaving the id at 0.
            guardedCreate(resolver, pipeline, vss, fss, attribNames, samplerNames, uniformNames);
        } catch (Throwable e) {
            Log.e(TAG, "failed to create pipeline", e);
        }
    }

    protected void guardedCreate(ResourceResolver resolver, Pipeline pipeline, String[] vss, String[] fss, String[] attribNames, String[] samplerNames, String[] uniformNames) throws Throwable {
        final int programId;
        try {

            // create and link the GL shader program object
            programId = GlUtil.buildProgram(
                    resolver.getShaderSource(vss[0]),
                    resolver.getShaderSource(fss[0]),
                    attribNames,
                    pipeline.attribList);
        } catch (Exception e) {
            // Returning here leaves the id at 0, so doClose later skips deletion.
            Log.e(TAG, "failed to load shader program", e);
            return;
        }

        // gather uniform variables
        GLES20.glUseProgram(programId);

        for (int i = 0; i < uniformNames.length; ++i) {
            // A name not found in the program gives -1, which is stored unchanged.
            final int u = GLES20.glGetUniformLocation(programId, uniformNames[i]);
            pipeline.setUniformLocation(i, u);
        }

        for (int i = 0; i < pipeline.samplerList.length; ++i) {
            final int u = GLES20.glGetUniformLocation(programId, samplerNames[i]);
            final int[] sampler = pipeline.samplerList[i];
            // The sampler uniform receives the raw mapping value, then the stored entry is
            // overwritten with GlUtil.toTextureUnit's result; these are the same int arrays held
            // in the builder's list.
            GLES20.glUniform1i(u, sampler[0]);
            sampler[0] = GlUtil.toTextureUnit(sampler[0]);
        }

        // Set last, so a nonzero id means locations and samplers are already in place.
        pipeline.id = programId;
    }

    /**
     * Packs equal-width rows end to end, so two uniforms of width 5 give 10 ints; a row shorter
     * than width makes arraycopy throw, and an empty list returns the shared empty array.
     */
    private static int[] flatten(ArrayList<int[]> list, int width) {
        if (list.isEmpty()) {
            return Pipeline.EMPTY_INTV;
        }

        final int size = list.size();
        final int[] r = new int[size * width];
        for (int i = 0; i < size; ++i) {
            final int[] v = list.get(i);
            System.arraycopy(v, 0, r, i * width, width);
        }
        return r;
    }
}
