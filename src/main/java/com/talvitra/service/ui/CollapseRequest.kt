package com.talvitra.service.ui

import L.f0_2

import M2.a_2

import N2.i_2

private class CollapseRequest(
    private val expandedDelegate: f0_2
) : i_2(0), a_2<Any?> {
    /**
     * Always sets expanded to false and never toggles, so repeated calls leave the menu collapsed.
     */
    override fun invoke(): Any? {
        `SharePrintActivityKt$SharePrintContent$3`.`invoke$lambda$17$lambda$3`(expandedDelegate, false)
        return Unit
    }
}
