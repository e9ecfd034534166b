package com.galvivel.app.mbpro.db.model;

/**
 * Chooses whether makeRemovedForever deletes the rows or keeps them with status 999.
 */
enum RemovedForeverType {
	//クラウドを使っていないユーザ用です。
	//クラウドとの整合性を意識せずに削除します。
	CLOUD_FREE_TYPE,

	//クラウドを使っているユーザ用です。
	//クラウドデータの更新と共役させるためステータス999のデータを作ります。
	CLOUD_DEPEND_TYPE
}
