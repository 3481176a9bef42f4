/*
 * Turns a list of dynamic models into blocks, keeps them in display order, and flattens what each
 * block parses into one list of delegate data. A model with a non-empty native id gets a block
 * built by reflection from a class loaded by that name; any other model gets a template block, and
 * a failed native build gives an empty block. Each block is asked for its delegates the first time
 * its unique key is seen, and each delegate is added to the manager once per class name and
 * template key. viewType is passed into each block's requireDelegate call and takes the value it
 * returns. Blocks, the name-to-index map and the per-block data list are kept aligned by index, so
 * the register, parse and remove methods must be called with matching positions.
 */
package com.lorrezo.android.block;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlockFactory<T extends DynamicModel> {

    /**
     * Blocks in display order; once parse has run, index i matches entry i of mDelegateDatas.
     * Copy-on-write, so iterateBlocks and listIterator read a fixed snapshot while other calls
     * change the list.
     */
    private CopyOnWriteArrayList<AbstractBlock> mBlocks = new CopyOnWriteArrayList();
    /**
     * Constructors cached by native block class name, so each class is loaded and reflected only
     * once per factory.
     */
    private Map<String, Constructor> mCacheNativeBlocks = new HashMap(30);
    /**
     * Maps a block name to its index in mBlocks; if two blocks share a name, the index stored last
     * wins.
     */
    private Map<String, Integer> mBlockPositions = new HashMap();
    /**
     * Unique keys of blocks already asked for delegates. registerBlocksAndDelegate does not empty
     * it, so re-registering the same blocks does not request their delegates again; only clear
     * resets it.
     */
    private List<String> mBlockKeys = new ArrayList();
    /**
     * Keys of the form SimpleClassName@templateKey for delegates already handed to the manager.
     */
    private List<String> mDelegateKeys = new ArrayList();
    private ClassLoader classLoader;
    private Env env;
    Activity mContext;
    /**
     * Running view-type counter; volatile so a write is visible to other threads.
     */
    volatile int viewType = 0;
    /**
     * Parsed data per block, in the same order as mBlocks; getBlockStartPosition sums these sizes
     * to find offsets in the flat list.
     */
    private List<BlockData> mDelegateDatas = new ArrayList<>();

    public interface Action<P> {
        public void action(P item);
    }

    /**
     * Pairs a block name with the delegate data that block produced when parsed.
     */
    public static class BlockData{
        String blockName = "";
        List<? extends IDelegateData> data = new ArrayList<>();
        public BlockData(String blockName, List<? extends IDelegateData> data){
            this.blockName = blockName;
            this.data = data;
        }
        public String getBlockName(){
            return blockName;
        }
        public List<? extends IDelegateData> getDelegateData(){
            return data;
        }
    }

    public BlockFactory(Activity context, Env env) {
        this.mContext = context;
        this.env = env;
    }

    /**
     * Set this before any registration so that the first requireDelegate call starts from this
     * view type.
     */
    public void initDelegates(int viewType,List<DynamicDelegate> delegates,
                              DynamicDelegatesManager<List<IDelegateData>> delegateManager){
        this.viewType = viewType;
        addDelegate(delegates, delegateManager);
    }

    /**
     * Empties everything except the constructor cache and class loader, so blocks registered
     * afterwards are asked for their delegates again and those delegates are re-added.
     */
    public void clear() {
        this.mBlocks.clear();
        this.mBlockPositions.clear();
        this.mBlockKeys.clear();
        this.mDelegateKeys.clear();
        this.mDelegateDatas.clear();
    }

    /**
     * Rebuilds mBlocks and the positions from scratch, following the order of dynamics. For each
     * model it builds the block; sets context, appender and shared data; preprocesses, stores and
     * announces the block; requests delegates if the key is new; then lets the callback create and
     * post-process the block. Worker mode is chosen when preload is set or the model came from
     * cache. The elapsed time is added to the performance record for the callback's token, if
     * there is one.
     */
    public void registerBlocksAndDelegate(List<T> dynamics, boolean preload, @NonNull BlockSystem.BlockSystemCallback callBack,
                                          DynamicDelegatesManager<List<IDelegateData>> delegateManager, IDelegateAppender mistContext) {
        Performance performance = this.env.getPerformance(callBack.performanceToken);
        double startTime = Performance.currentTime();

        this.mBlocks.clear();
        this.mBlockPositions.clear();
        for (int i = 0; i < dynamics.size(); i++) {
            T dynamic = dynamics.get(i);
            String blockName = dynamic.getNativeId();
            AbstractBlock block = null;
            if (!TextUtils.isEmpty(blockName)) {
                block = createNativeBlock(blockName, dynamic);
            } else {
                block = createTemplateBlock(dynamic);
            }
            if (block != null) {
                block.setContext(mContext);
                block.setDelegateAppender(mistContext);
                block.mShareData = dynamic.mShareData;

                boolean inWorker = preload || dynamic.isFromCache();

                block.preProcessInWorker(inWorker);
                this.mBlocks.add(block);
                // Uses the model's index in dynamics. This equals the block's index in mBlocks
                // because a block is always produced: a failed native build falls back to
                // EmptyBlock.
                this.mBlockPositions.put(block.getBlockName(), i);
                callBack.onRegisterBlock(block, inWorker);

                if (!this.mBlockKeys.contains(block.getBlockUniqueKey())) {
                    KbdLog.d("requireDelegate for new block:" + block.getBlockName());
                    this.mBlockKeys.add(block.getBlockUniqueKey());
                    List<DynamicDelegate> delegates = new ArrayList();
                    // requireDelegate fills the list and returns the updated counter, which the
                    // next new block continues from.
                    viewType = block.requireDelegate(delegates, viewType);
                    addDelegate(delegates, delegateManager);
                }

                callBack.createMistItemBlock(block, preload);
                callBack.afterProcessBlock(block, preload);
            }
        }

        double costTime = Performance.timeCost(startTime);
        if (performance != null) {
            performance.blockSystem += costTime;
        }
    }

    /**
     * Registers one model at lastPosition. With isAppend it inserts there; otherwise it replaces
     * the block already there. For an insert lastPosition must be in 0..size, and for a replace in
     * 0..size-1, or the list throws.
     */
    public void registerBlockInPosition(int lastPosition, T dynamic, boolean preload, @NonNull BlockSystem.BlockSystemCallback callBack,
                                        DynamicDelegatesManager<List<IDelegateData>> delegateManager, IDelegateAppender mistContext, boolean isAppend) {
        Performance performance = this.env.getPerformance(callBack.performanceToken);
        double startTime = Performance.currentTime();

        String blockName = dynamic.getNativeId();
        AbstractBlock block = null;
        if (!TextUtils.isEmpty(blockName)) {
            block = createNativeBlock(blockName, dynamic);
        } else {
            block = createTemplateBlock(dynamic);
        }
        if (block != null) {
            block.setContext(mContext);
            block.setDelegateAppender(mistContext);
            block.mShareData = dynamic.mShareData;

            boolean inWorker = preload || dynamic.isFromCache();

            block.preProcessInWorker(inWorker);
            if(isAppend) {
                this.mBlocks.add(lastPosition, block);
            } else {
                this.mBlocks.set(lastPosition, block);
            }
            callBack.onRegisterBlock(block, inWorker);

            if (!this.mBlockKeys.contains(block.getBlockUniqueKey())) {
                KbdLog.d("requireDelegate for new block:" + block.getBlockName());
                this.mBlockKeys.add(block.getBlockUniqueKey());
                List<DynamicDelegate> delegates = new ArrayList();
                viewType = block.requireDelegate(delegates, viewType);
                addDelegate(delegates, delegateManager);
            }

            callBack.createMistItemBlock(block, preload);
            callBack.afterProcessBlock(block, inWorker);
        }
        // Every name is re-indexed because an insert shifts all later blocks. For example,
        // inserting X at 1 into [A,B] gives [A,X,B], and B's position becomes 2.
        int size = mBlocks.size();
        for(int i = 0; i < size; i++){
            AbstractBlock item = this.mBlocks.get(i);
            this.mBlockPositions.put(item.getBlockName(), i);
        }

        double costTime = Performance.timeCost(startTime);
        if (performance != null) {
            performance.blockSystem += costTime;
        }

    }


    /**
     * Only raises the counter. A smaller value is ignored: a current value of 5 with argument 3
     * stays 5.
     */
    public void setViewType(int viewType){
        if(viewType > this.viewType){
            this.viewType = viewType;
        }
    }
    /**
     * Synchronized so that two callers cannot both see a key as absent and add the same delegate
     * twice. Delegates of the same class and template key count as one even when they are distinct
     * objects.
     */
    public synchronized void addDelegate(List<DynamicDelegate> delegates, DynamicDelegatesManager<List<IDelegateData>> delegateManager) {
        for (DynamicDelegate delegate : delegates) {
            String delegateName = String.format("%s@%s", delegate.getClass().getSimpleName(), delegate.getTemplateKey());
            if (!this.mDelegateKeys.contains(delegateName)) {
                delegateManager.addDelegate(delegate);
                this.mDelegateKeys.add(delegateName);
                KbdLog.d("add delegate [" + delegateName + "], viewType=" + delegate.getItemViewType());
            } else {
                KbdLog.d("delegate existed." + delegateName);
            }
        }
    }

    /**
     * Rebuilds mDelegateDatas from every block in mBlocks order and appends all parsed items to
     * blockDatas. The caller supplies blockDatas, and it is not cleared here.
     */
    public void parse(List<? super IDelegateData> blockDatas) {

        this.mDelegateDatas.clear();
        for(AbstractBlock block : this.mBlocks){
            List<IDelegateData> data = new ArrayList<>();
            block.parse(data);
            this.mDelegateDatas.add(new BlockData(block.getBlockName(), data));
            blockDatas.addAll(data);
        }
    }

    /**
     * Parses only the block at lastPosition and stores its data at the same index: inserted when
     * appending, otherwise replaced. A replace past the end of mDelegateDatas is skipped. Returns
     * a new flattened list of every block's data.
     */
    public List<IDelegateData> parseByPosition(int lastPosition, boolean isAppend) {
        List<IDelegateData> datas = new ArrayList<>();
        AbstractBlock block = this.mBlocks.get(lastPosition);
        block.parse(datas);
        if(isAppend) {
            this.mDelegateDatas.add(lastPosition, new BlockData(block.getBlockName(), datas));
        } else {
            if(lastPosition < this.mDelegateDatas.size()) {
                this.mDelegateDatas.set(lastPosition, new BlockData(block.getBlockName(), datas));
            }
        }
        List<IDelegateData> blockDatas = new ArrayList<>();
        for(BlockData data : mDelegateDatas){
            blockDatas.addAll(data.data);
        }
        return blockDatas;
    }

    /**
     * Removes the block and its data at the same index, re-indexes the remaining names, and
     * returns the flattened data of the blocks that are left.
     */
    public List<IDelegateData> removeByPosition(int lastPosition) {
        this.mBlocks.remove(lastPosition);
        int size = mBlocks.size();
        for(int i = 0; i < size; i++){
            AbstractBlock item = this.mBlocks.get(i);
            this.mBlockPositions.put(item.getBlockName(), i);
        }
        this.mDelegateDatas.remove(lastPosition);
        List<IDelegateData> blockDatas = new ArrayList<>();
        for(BlockData data : mDelegateDatas){
            blockDatas.addAll(data.data);
        }
        return blockDatas;
    }

    /**
     * Parses one block and appends its data as a new last entry in mDelegateDatas, returning only
     * that block's items.
     */
    public List<IDelegateData> parsePartial(AbstractBlock block, int lastSize) {
        List<IDelegateData> data = new ArrayList<>();

        block.parse(data);
        this.mDelegateDatas.add(new BlockData(block.getBlockName(), data));
        return data;
    }

    /**
     * Finds the flat index of the named block's first item by summing the data sizes of earlier
     * blocks; for example, blocks of sizes 3 and 2 before it give 5. The first match wins, and -1
     * is returned if no block has that name.
     */
    public int getBlockStartPosition(String blockName) {
        int count = 0;
        Iterator<BlockData> itr = this.mDelegateDatas.iterator();
        while(itr.hasNext()){
            BlockData bd = itr.next();
            if(bd.blockName.equals(blockName)){
                return count;
            }
            count += bd.data.size();
        }
        return -1;
    }

    public int getBlockPosition(String blockName) {
        return !this.mBlockPositions.containsKey(blockName) ? -1 : ((Integer)this.mBlockPositions.get(blockName)).intValue();
    }

    /**
     * Reads the element at the stored index through a snapshot iterator. Returns null for an
     * unknown name or for an index equal to the size. An index outside 0..size throws; the error
     * is logged and null is returned.
     */
    public AbstractBlock getBlockByBlockName(String blockName) {
        Integer index = (Integer)this.mBlockPositions.get(blockName);
        if (index != null) {
            try {
                ListIterator listIterator = mBlocks.listIterator(index);
                if(listIterator.hasNext()){
                    AbstractBlock b = (AbstractBlock) listIterator.next();
                    return b;
                }
            } catch (Exception e) {
                KbdLog.e("getBlockByBlockName error.", e);
            }
        }
        return null;
    }

    private AbstractBlock createTemplateBlock(DynamicModel dynamic) {
        KbdLog.d("createTemplateBlock Success." + dynamic.templateModel);
        return new TemplateBlock(dynamic);
    }

    /**
     * Loads the class named blockName with the client class loader, which is fetched once on first
     * need. It calls the first entry of getConstructors() with the model as the only argument and
     * caches that constructor per name. Any failure, from class lookup to the constructor
     * throwing, is logged and replaced by an EmptyBlock, so callers never get null.
     */
    private AbstractBlock createNativeBlock(String blockName, T dynamic) {
        try {
            Constructor constructor = (Constructor)this.mCacheNativeBlocks.get(blockName);
            if (constructor == null) {
                if (this.classLoader == null) {
                    this.classLoader = MistCore.getInstance().getConfig().getClientInfoProvider().getClassLoader(this.env);
                }
                Constructor<?> constructorN=this.classLoader.loadClass(blockName).getConstructors()[0];
                constructor = constructorN;
                constructor.setAccessible(true);
                this.mCacheNativeBlocks.put(blockName, constructor);
            }

            AbstractBlock exception ;
            exception = (AbstractBlock)constructor.newInstance(new Object[]{dynamic});
            KbdLog.d("createNativeBlock Success." + blockName);
            return exception;
        } catch (Exception e) {
            KbdLog.e("createNativeBlock fail." + e);
            return new EmptyBlock(new EmptyModel());
        }
    }

    /**
     * Runs action on a snapshot of mBlocks, so the action may change the list without causing a
     * ConcurrentModificationException.
     */
    public void iterateBlocks(Action<AbstractBlock> action){
        Iterator<AbstractBlock> itr = this.mBlocks.iterator();
        while(itr.hasNext()){
            AbstractBlock b = itr.next();
            action.action(b);
        }
    }

    /**
     * Returns an iterator over the live ArrayList, so changing mDelegateDatas during iteration
     * makes the iterator fail.
     */
    public Iterator<BlockData> getBlockDataIterator(){
        return this.mDelegateDatas.iterator();
    }


}
