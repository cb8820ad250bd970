/*
 * Room database that exposes one DAO accessor per data area and is built by create as a database
 * file named rolls-db.
 */
package com.selvenex.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.AddressDao
import dao.MasteryDao
import dao.PlacesDao
import dao.PredictionDao
import dao.TagDao
import dao.TrickDao
import dao.UserDao
import dao.VideoDao

abstract class AppDatabase : RoomDatabase() {

    abstract fun getTrickDao(): TrickDao

    abstract fun getTagDao(): TagDao

    abstract fun getVideoDao(): VideoDao

    abstract fun getAddressDao(): AddressDao

    abstract fun getMasteryDao(): MasteryDao

    abstract fun getPredictionDao(): PredictionDao

    abstract fun getPlacesDao(): PlacesDao

    abstract fun getUserDao(): UserDao

    companion object {

        fun create(
            context: Context,
        ): AppDatabase = Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "rolls-db",
        )
            .fallbackToDestructiveMigration()
            .build()
    }
}
