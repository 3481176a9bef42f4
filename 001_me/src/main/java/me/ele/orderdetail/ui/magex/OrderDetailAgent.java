/*
 * Supplies the order-detail agent with one section chosen from the host's block data. If the block
 * is missing or has no view objects, the section is a spacer placeholder. Otherwise it is a Mist
 * template section fed with the block's templates and data list. rebuildCells picks and refreshes
 * the section and stores it in currentCell, and createCell hands that stored section back, so
 * createCell returns null until a rebuild has run. Both sections are created once and reused, and
 * the "agent_num" extra (an Integer, or -1 when absent) is fixed when each is created. Each method
 * first forwards to the IpChange object when AndroidInstantRuntime reports support for it.
 */
package me.ele.orderdetail.ui.magex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.MistCellHolder;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class OrderDetailAgent extends CellListProvider {
   private static transient IpChange $ipChange;
   public static final String AGENT_NUM_EXTRA = "agent_num";
   /**
    * Created on the first rebuild that has data and then reused; later rebuilds refresh only its
    * templates and data list.
    */
   AgentNumMistSection mistSection;
   PlaceholderSection placeholderSection;
   /**
    * Section last chosen by rebuildCells; it stays null until a rebuild runs with a BlockProvider
    * host.
    */
   Section currentCell;

   public OrderDetailAgent() {
   }

   @Override
   public Section createCell() {
      IpChange change = OrderDetailAgent.$ipChange;
      boolean support = AndroidInstantRuntime.support(change, "36870");
      return support ? (Section)change.ipc$dispatch("36870", new Object[]{this}) : this.currentCell;
   }

   @Override
   public void rebuildCells() {
      IpChange change = OrderDetailAgent.$ipChange;
      boolean support = AndroidInstantRuntime.support(change, "36877");
      if (support) {
         change.ipc$dispatch("36877", new Object[]{this});
      } else {
         AgentHost host = this.getHost();
         // A host that is not a BlockProvider leaves currentCell unchanged and skips
         // super.rebuildCells entirely.
         if (host instanceof BlockProvider) {
            BlockModel blockModel = ((BlockProvider)host).getBlock(this.getAgentTag());
            // The extra is cast to Integer below, so it must hold an Integer; a null block or a
            // missing extra yields -1.
            Object agentNumObj = blockModel != null ? blockModel.getExtraData("agent_num") : null;
            if (blockModel == null || CollectionUtils2.isEmpty(blockModel.getVoList())) {
               if (this.placeholderSection == null) {
                  this.placeholderSection = new PlaceholderSection(agentNumObj != null ? ((Integer)agentNumObj).intValue() : -1);
               }

               this.currentCell = this.placeholderSection;
            } else {
               if (this.mistSection == null) {
                  this.mistSection = new AgentNumMistSection(this.getContext(), agentNumObj != null ? ((Integer)agentNumObj).intValue() : -1);
                  // Template POs get the host page only here, when the section is first created,
                  // not on later rebuilds.
                  if (host instanceof MagexHost) {
                     this.mistSection.setMagexPage((MagexHost)host);
                     this.attachMagexPage(blockModel);
                  }

                  this.mistSection.setDataCenter(this.getDataCenter());
                  this.mistSection.setAgentName(this.getAgentTag());
               }

               this.mistSection.setTemplatePOs(blockModel.getTemplatePOMap());
               this.mistSection.setDataList(blockModel.getVoList());
               this.currentCell = this.mistSection;
            }

            // Reached only on the BlockProvider path, after currentCell has been set for this
            // block.
            super.rebuildCells();
         }

      }
   }

   private void attachMagexPage(BlockModel blockModel) {
      IpChange change = OrderDetailAgent.$ipChange;
      boolean support = AndroidInstantRuntime.support(change, "36880");
      if (support) {
         change.ipc$dispatch("36880", new Object[]{this, blockModel});
      } else if (this.host instanceof MagexHost && CollectionUtils2.isNotEmpty(blockModel.getTemplatePOMap())) {
         for (MistTemplatePO templatePO : blockModel.getTemplatePOMap().values()) {
            templatePO.setMagexPage((MagexHost)this.host);
         }
      }

   }

   static {
      ReportUtil.addClassCallTime(503401684);
   }

   public class PlaceholderSection extends SingleCellSection {
      private static transient IpChange $ipChange;
      View spacerView;
      /**
       * The agent_num value captured at creation, or -1 when it was absent.
       */
      int height;

      PlaceholderSection(int height) {
         this.height = height;
      }

      @Override
      public Section.Holder createViewHolder(ViewGroup parent) {
         IpChange change = $ipChange;
         boolean support = AndroidInstantRuntime.support(change, "36926");
         if (support) {
            return (Section.Holder)change.ipc$dispatch("36926", new Object[]{this, parent});
         } else {
            // The spacer view is built once and shared by every holder this section creates.
            if (this.spacerView == null) {
               this.spacerView = new View(OrderDetailAgent.this.getContext());
               // Width matches the parent (-1). Height is 1 pixel only when height is 0 and 0
               // otherwise, so agent_num -1 or 3 gives a zero-height spacer.
               this.spacerView.setLayoutParams(new ViewGroup.LayoutParams(-1, this.height != 0 ? 0 : 1));
            }

            return new Section.Holder(this.spacerView);
         }
      }

      @Override
      public void bindViewHolder(Section.Holder holder) {
         IpChange change = $ipChange;
         boolean support = AndroidInstantRuntime.support(change, "36930");
         if (support) {
            // Nothing is bound because the spacer has no content.
            change.ipc$dispatch("36930", new Object[]{this, holder});
         }

      }

      @Override
      public boolean hasItems() {
         IpChange change = $ipChange;
         boolean support = AndroidInstantRuntime.support(change, "36924");
         // Always reports items, so the placeholder stays in the list even without data.
         return support ? (Boolean)change.ipc$dispatch("36924", new Object[]{this}) : true;
      }

      static {
         ReportUtil.addClassCallTime(-1177494050);
      }
   }

   public class AgentNumMistSection extends MistSection {
      private static transient IpChange $ipChange;
      int agentNum;

      public AgentNumMistSection(Context context, int agentNum) {
         super(context);
         this.agentNum = agentNum;
      }

      @Override
      public void updateViewHolder(MistCellHolder holder, int position) {
         IpChange change = $ipChange;
         boolean support = AndroidInstantRuntime.support(change, "36913");
         if (support) {
            change.ipc$dispatch("36913", new Object[]{this, holder, position});
         } else {
            MistTemplate agentTemplate = holder.cellModel;
            // Gives a template that has no page the host page before the parent binds it.
            if (agentTemplate != null && agentTemplate.magexPage == null) {
               AgentHost host = OrderDetailAgent.this.getHost();
               if (host instanceof MagexHost) {
                  agentTemplate.setMagexPage((MagexHost)host);
               }
            }

            super.updateViewHolder(holder, position);
            // If the parent bind replaced holder.cellModel, the page is cleared again on the
            // earlier template.
            if (agentTemplate != null && agentTemplate != holder.cellModel) {
               agentTemplate.magexPage = null;
            }

            View view = holder.getView();
            // For agent_num 0, the first cell gets a minimum height of 1 pixel, matching the
            // placeholder's 1-pixel rule for height 0.
            if (this.agentNum == 0 && position == 0 && view != null) {
               view.setMinimumHeight(1);
            }

         }
      }

      static {
         ReportUtil.addClassCallTime(-1627790767);
      }
   }
}
