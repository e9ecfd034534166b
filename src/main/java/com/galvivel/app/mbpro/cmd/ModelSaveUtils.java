/*
 * Each overload wraps the model's own save call in a Runnable, submits it to the data source's db
 * executor and returns at once without keeping the Future, so a caller cannot wait for completion
 * or see an error. The model object is captured by reference, so any change made to it before the
 * task runs is what gets written.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;

/**
 * This class saves model objects in the db. This saving is an async
 * operation.
 * 
 */
class ModelSaveUtils {

 private final IDataSource ds;

 ModelSaveUtils(IDataSource ds) {
  this.ds = ds;
 }

 final void save(final Page page) {
  ds.getDbService().submit(new Runnable() {

   @Override
   public void run() {
    page.save(ds.getMainData());
   }

  });
 }

 final void save(final Node node) {
  ds.getDbService().submit(new Runnable() {

   @Override
   public void run() {
    node.save(ds.getMainData());
   }

  });
 }

 final void save(final Stroke stroke) {
  ds.getDbService().submit(new Runnable() {

   @Override
   public void run() {
    stroke.save(ds.getMainData());
   }

  });
 }

 final void save(final Group group) {
  ds.getDbService().submit(new Runnable() {

   @Override
   public void run() {
    group.save(ds.getMainData());
   }

  });
 }
}
