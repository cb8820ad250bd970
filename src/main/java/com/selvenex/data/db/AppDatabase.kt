package com.selvenex.data.db

import android.content.Context
import e3.t_2
import e3.u_2
import t8.DaoA
import t8.DaoB
import t8.DaoC
import t8.DaoD
import t8.DaoE
import t8.DaoF
import t8.DaoG

/**
 * The DAO getters are abstract, so a subclass must implement them.
 */
abstract class AppDatabase : u_2() {

    abstract fun getDaoA(): DaoA

    abstract fun getDaoB(): DaoB

    abstract fun getDaoC(): DaoC

    abstract fun getDaoD(): DaoD

    abstract fun getDaoE(): DaoE

    abstract fun getDaoF(): DaoF

    abstract fun getDaoG(): DaoG

    companion object {

        fun create(
            context: Context,
        ): AppDatabase = t_2.a(
            context,
            AppDatabase::class.java,
            "rolls-db",
        )
            .e()
            .d()
    }
}
