/*
 * Visitor adapter that funnels every typed visit into two hooks. The filter overloads call
 * visitFilter, and the producer overloads call visitProducer; both hooks do nothing by default. A
 * subclass can override one hook to treat every node of a kind alike, or a single overload to
 * handle one type specially. The adapter itself never descends into children, so any walk over
 * tractor tracks or playlist entries must come from overrides.
 */
package com.taobao.taopai.business.template.mlt.impl;

import com.taobao.taopai.business.template.mlt.MLTAnimationFilterElement;
import com.taobao.taopai.business.template.mlt.MLTAudioMixFilterElement;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTBlankElement;
import com.taobao.taopai.business.template.mlt.MLTFilter;
import com.taobao.taopai.business.template.mlt.MLTFilterVisitor;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTOpenGLFilterElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistEntryElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.MLTProducerVisitor;
import com.taobao.taopai.business.template.mlt.MLTTrackElement;
import com.taobao.taopai.business.template.mlt.MLTTractorElement;

public abstract class AbstractMLTVisitor implements MLTFilterVisitor,MLTProducerVisitor {

	@Override
	public void visit(MLTAnimationFilterElement filter) {
		visitFilter(filter);
	}

	@Override
	public void visit(MLTAudioMixFilterElement filter) {
		visitFilter(filter);
	}

	@Override
	public void visit(MLTOpenGLFilterElement filter) {
		visitFilter(filter);
	}

	@Override
	public void visit(MLTGLFaceFilterElement filter) {
		visitFilter(filter);
	}

	/**
	 * Left empty and not routed to visitFilter, so a subclass that overrides only visitFilter
	 * never sees filters of unrecognized types.
	 */
	@Override
	public void visitUnknown(MLTFilter<?> filter) {
	}

	@Override
	public void visit(MLTTrackElement producer) {
		visitProducer(producer);
	}

	@Override
	public void visit(MLTBasicProducerElement producer) {
		visitProducer(producer);
	}

	@Override
	public void visit(MLTTractorElement producer) {
		visitProducer(producer);
	}

	@Override
	public void visit(MLTPlaylistElement producer) {
		visitProducer(producer);
	}

	@Override
	public void visit(MLTBlankElement producer) {
		visitProducer(producer);
	}


	@Override
	public void visit(MLTPlaylistEntryElement producer) {
		visitProducer(producer);
	}

	protected void visitFilter(MLTFilter filter) {
	}

	/**
	 * Receives every producer type; overriding an individual visit overload bypasses this hook for
	 * that type unless the override calls super.
	 */
	protected void visitProducer(MLTProducer producer) {
	}
}
