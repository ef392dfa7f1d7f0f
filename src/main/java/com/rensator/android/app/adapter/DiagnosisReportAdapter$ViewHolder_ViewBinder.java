/*
 * Entry point for ButterKnife.bind in DiagnosisReportAdapter.ViewHolder: bind forwards to
 * createUnbinder, which returns a DiagnosisHolderUnbinder that performs the four view lookups in
 * its constructor and can later clear them.
 */
package com.rensator.android.app.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 诊断报告 ViewHolder 注入器
 */
public final class DiagnosisReportAdapter$ViewHolder_ViewBinder implements ViewBinder<DiagnosisReportAdapter.ViewHolder> {

  @Override public Unbinder bind(Finder finder, DiagnosisReportAdapter.ViewHolder target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, DiagnosisReportAdapter.ViewHolder target, Object source) {
    return new DiagnosisHolderUnbinder<>(target, finder, source);
  }
}
