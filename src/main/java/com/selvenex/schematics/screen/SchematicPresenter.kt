/*
 * Loads one schematic by id, maps it with the trick name and URL into a UI model, and sends either
 * the model or an error to the view state. init must run before the first view attach, which
 * triggers the single load. share sends a share payload mapped from the id through the router.
 */
package com.selvenex.schematics.screen

import com.selvenex.baseui.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import mapper.SchematicShareMapper
import mapper.SchematicUiMapper
import moxy.InjectViewState
import mvp.SchematicView
import navigation.ExternalRouter
import params.SchematicInitParams
import repository.SchematicRepository

@InjectViewState
class SchematicPresenter @Inject constructor(
		private val externalRouter: ExternalRouter,
		private val schematicRepository: SchematicRepository,
		private val schematicShareMapper: SchematicShareMapper,
		private val schematicUiMapper: SchematicUiMapper
) :
		BasePresenter<SchematicView>() {

	/**
	 * Holds -1 until init sets the real id.
	 */
	private var schematicId: Long = -1
	/**
	 * Being lateinit, this makes loadSchematic throw if init has not run.
	 */
	private lateinit var trickName: String
	private var schematicUrl: String? = null

	fun init(initParams: SchematicInitParams) {
		schematicId = initParams.schematicId
		trickName = initParams.trickName
		schematicUrl = initParams.schematicUrl
	}

	private fun loadSchematic() {
		// The fetch runs on the io scheduler. observeOn comes before map, so mapping runs on the
		// main thread, and a mapping exception also ends in showError. The subscription is kept in
		// compositeDisposable.
		compositeDisposable.add(schematicRepository.getSchematic(schematicId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map { originalSchematic ->
					schematicUiMapper.map(trickName, originalSchematic, schematicUrl)
				}.subscribe(
						{
							viewState.showSchematic(it)
						},
						{
							viewState.showError()
						}
				))
	}

	fun share() {
		// The payload depends only on the schematic id.
		externalRouter.share(schematicShareMapper.map(schematicId))
	}

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		loadSchematic()
	}
}
