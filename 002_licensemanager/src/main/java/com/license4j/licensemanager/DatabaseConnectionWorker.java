/*
 * Runs the main frame's startup sequence off the event thread. doInBackground applies the saved
 * window size, position and fonts, then loads appSettings with SelfLicense.load. It validates the
 * stored trial key (L2), or else the stored key (L1), and calls openDatabase only if nothing set
 * loadFailed. done() then hides the progress dialog and takes one of two routes. On failure it
 * locks the frame down and opens LicenseManagerFrame; otherwise it starts a second worker that
 * waits, repeats a license check and may offer an update. The state they share is the frame's
 * fields and LicenseManagerMainJFrame's static appSettings, license and dataAccessor.
 */
package com.license4j.licensemanager;

import com.license4j.b.b;
import com.license4j.ValidationResult;
import com.license4j.j;
import com.license4j.licensemanager.beans.SelfLicense;

import java.awt.Font;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * doInBackground always returns null, so the outcome reaches the user only through the frame's
 * menus, tree and the dialogs shown, not through get().
 */
final class DatabaseConnectionWorker
  extends SwingWorker
{
  /**
   * Written only in doInBackground and read in done(), which SwingWorker runs on the event thread
   * after doInBackground returns. It stays false only when a stored key returned LICENSE_VALID and
   * also passed the trial-expiry or remaining-days test.
   */
  private boolean loadFailed = false;
  /**
   * Also read by the anonymous worker started in done(), as DatabaseConnectionWorker.this.frame.
   */
  final LicenseManagerMainJFrame frame;
  
  DatabaseConnectionWorker(LicenseManagerMainJFrame paramLicenseManagerMainJFrame)
  {
    this.frame = paramLicenseManagerMainJFrame;
  }
  
  protected final void done()
  {
    // Hidden before either branch, even when a failing case in doInBackground already hid it; a
    // second setVisible(false) has no further effect.
    this.frame.progressDialog.setVisible(false);
    if (this.loadFailed==true)
    {
		// openDatabase never ran on this path, so dataAccessor is created from clientOptions here
		// if still null, before LicenseManagerFrame is built.
		if(LicenseManagerMainJFrame.dataAccessor==null){
    		LicenseManagerMainJFrame.dataAccessor=new OnlineDatabaseClient(this.frame.clientOptions);
    	}
    	// LicenseManagerFrame gets a null owner and is shown apart from the main frame, whose
    	// menus are disabled next.
    	LicenseManagerFrame frame1=new LicenseManagerFrame(null);
    	frame1.setVisible(true);
	    // With the product, license and tools menus disabled, the main frame offers none of those
	    // actions after a failed check.
	    this.frame.productMenu.setEnabled(false);
        this.frame.licenseMenu.setEnabled(false);
    	this.frame.toolsMenu.setEnabled(false);
        // categoryNode is detached only when set, and the model is reloaded so the tree drops the
        // removed branch.
        if(this.frame.categoryNode!=null){
        	this.frame.categoryNode.removeFromParent();
        	((DefaultTreeModel)this.frame.productTree.getModel()).reload();
        }

        // An exception while showing this notice is swallowed so it does not escape done().
        try{
	  		JOptionPane.showMessageDialog(null,b.b("bf243005808027544fbf185a0826586fd0183a67d153b0f8e69d7a2f8c70bb048b01142fb938304a7f6803ece8cc3173e7df5ade391c757f2f4ce0527813324f"),b.b("599327cb2f0d5587"), JOptionPane.INFORMATION_MESSAGE);
	    }
	    catch(Exception e){
	    	
	    }
    }
    else
    {
   	// Re-checks the license online a few seconds after startup and looks for updates
   	new SwingWorker()
   	{
         // status starts at 0 and keeps it if j.a throws, so a failed call leads to the same
         // clean-up in done() as a returned 0. Values other than 0 and 1 lead to no action in
         // either method.
         private int status=0;
         protected final Object doInBackground()
         {
           try
           {
             // The 5000 ms sleep delays the check after done() starts this worker. An interrupt
             // lands in the catch, skips the check and leaves status at 0.
             Thread.sleep(5000L);
             
			 status=j.a("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001",LicenseManagerMainJFrame.license,10000);
			 if(status==1){
				 // A file named DoNotCheckForUpdates in runningPath turns off only the update
				 // lookup; the check above still runs.
				 if(!(new File(LicenseManagerMainJFrame.runningPath+File.separator+"DoNotCheckForUpdates").exists())){
					 // A null result shows nothing; a non-null string goes to UpdateFoundDialog
					 // together with runningPath.
					 String update=LicenseManagerMainJFrame.license.a(frame.clientOptions.getClientVersion()); 
					 if(update!=null){
						 new UpdateFoundDialog(null,update,LicenseManagerMainJFrame.runningPath).setVisible(true);
					 }
				 }	 
			 }  
		   }
           catch (Exception localException1) {}
           return null;
         }
         
         protected final void done()
         { 
           // Status 0 clears both stored keys and saves appSettings. If SelfLicense.load later
           // returns those saved settings, doInBackground takes its final else branch and fails
           // without validating.
           if(status==0){
           LicenseManagerMainJFrame.appSettings.setL1(null);
           LicenseManagerMainJFrame.appSettings.setL2(null);
           LicenseManagerMainJFrame.appSettings.save();
           
           try{
		  		JOptionPane.showMessageDialog(null,b.b("f91dd7e19ec5cad95542c952598f486f7983fab02236570348b2457d66f30e8dfb7a28e9cf3dee8626e80181e07450527902526019b50c4df189a88320fa7c791fa014b639d051aa994ef48f21cc8e2a0edd423fed506d1965267ee91beadbbfb7ebdec9a39ec91d4d253096991d73ddd943ba0c9c6067f0d359c7447796d3ce0d0e23eb9f0ac5f6258469fccf14375e"),b.b("14d28f593d41c182fd6d5338fbee6c6e"),JOptionPane.ERROR_MESSAGE);
		    }
		    catch(Exception e){
		    	
		    }
		   
           // From here the lock-down repeats the outer failure branch, except that dataAccessor is
           // not created.
           LicenseManagerFrame frame1=new LicenseManagerFrame(null);
           frame1.setVisible(true);
       	    DatabaseConnectionWorker.this.frame.productMenu.setEnabled(false);
           DatabaseConnectionWorker.this.frame.licenseMenu.setEnabled(false);
       	    DatabaseConnectionWorker.this.frame.toolsMenu.setEnabled(false);
           if(DatabaseConnectionWorker.this.frame.categoryNode!=null){
           	DatabaseConnectionWorker.this.frame.categoryNode.removeFromParent();
           	((DefaultTreeModel)DatabaseConnectionWorker.this.frame.productTree.getModel()).reload();
           }

           try{
        	  		JOptionPane.showMessageDialog(null,b.b("bf243005808027544fbf185a0826586fd0183a67d153b0f8e69d7a2f8c70bb048b01142fb938304a7f6803ece8cc3173e7df5ade391c757f2f4ce0527813324f"),b.b("599327cb2f0d5587"), JOptionPane.INFORMATION_MESSAGE);
        	    }
        	    catch(Exception e){
        	    	
        	    }
           }
         } 
       }
     .execute();
    }
  }
  
  protected final Object doInBackground()
  {
    // Size always comes from the saved width and height; position only when the saved X is
    // non-zero, so X=0 with Y=300 keeps the default position and ignores Y.
    this.frame.setSize(this.frame.clientOptions.getMainWindowWidth(), this.frame.clientOptions.getMainWindowHeight());
    if (this.frame.clientOptions.getX() != 0) {
      this.frame.setLocation(this.frame.clientOptions.getX(), this.frame.clientOptions.getY());
    }
    // Each font is replaced only when a family name is saved; style and size are then used as
    // stored.
    if (this.frame.clientOptions.getLicenseTableFontFamily() != null) {
      this.frame.licenseTable.setFont(new Font(this.frame.clientOptions.getLicenseTableFontFamily(), 
        this.frame.clientOptions.getLicenseTableFontStyle(), this.frame.clientOptions.getLicenseTableFontSize()));
    }
    if (this.frame.clientOptions.getProductTreeFontFamily() != null) {
      this.frame.productTree.setFont(new Font(this.frame.clientOptions.getProductTreeFontFamily(), this.frame.clientOptions
        .getProductTreeFontStyle(), this.frame.clientOptions.getProductTreeFontSize()));
    }
    // appSettings is replaced on every run, and its L1 and L2 values choose the branch below.
    LicenseManagerMainJFrame.appSettings = SelfLicense.load();
    ValidationResult result=null;
    // L2 is tested before L1, so when both are stored only the trial key is validated.
    if (LicenseManagerMainJFrame.appSettings.getL2() != null) {
      try
      {
        result=LicenseManagerMainJFrame.appSettings.validateTrialLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
        // Each failing case below sets loadFailed, hides the progress dialog and shows an error
        // dialog with texts from b.b; INCORRECT_SYSTEM_TIME instead ends the process.
        switch(result.getValidationStatus()){
        case LICENSE_VALID:
        	 // A valid trial key that isTrialExpired reports as expired sets loadFailed with no
        	 // message of its own, yet the result is still stored in license.
        	 if(LicenseManagerMainJFrame.appSettings.isTrialExpired("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001")){
        		this.loadFailed=true; 
             }
             LicenseManagerMainJFrame.license=result;
        	break;
        case LICENSE_INVALID:
        	this.loadFailed=true; 
        	this.frame.progressDialog.setVisible(false);
   	   	 	JOptionPane.showMessageDialog(null,b.b("14d28f593d41c18200a170f4e6181fc2f792d502e0bca54c98895d6e072e4994fabb65da900182c995fa0af369466628454d3fe1b9d8f0c5"),b.b("14d28f593d41c182d4e0b122fd80a49b"),JOptionPane.ERROR_MESSAGE);
        	break;
        case LICENSE_EXPIRED:
        	this.loadFailed=true; 
        	 this.frame.progressDialog.setVisible(false);
      	   	 JOptionPane.showMessageDialog(null,b.b("14d28f593d41c182a0309135c4a7fda914dcd40564d6d7844a6ecf87f21e59c14aa8a671760a8cb26c7a677f0953e206010be59aa5b0c3e2"),b.b("14d28f593d41c1821e15592b2541c3a1"),JOptionPane.ERROR_MESSAGE);    
        	break;
        // loadFailed is not set here: the dialog blocks until dismissed, then System.exit(-1) ends
        // the JVM, so the break is never reached.
        case INCORRECT_SYSTEM_TIME:
        	 this.frame.progressDialog.setVisible(false);
	      	 JOptionPane.showMessageDialog(null,b.b("ef71f84ea357b78974230f5802b806d8f85bfa69a2b15a50681edefc2ca31db13f7dd20ae285c6b4a520e78b9960d9c1"),b.b("6ec907f70d7b4545da4587775d2ce7efe96a8ad8a4117e59"),JOptionPane.ERROR_MESSAGE);    
		     System.exit(-1);
			break;
		case MISMATCH_HARDWARE_ID:
			this.loadFailed=true;
        	this.frame.progressDialog.setVisible(false);
		 	JOptionPane.showMessageDialog(null,b.b("64aa0e728ffebdfd854a3b00a2b211c438f32ae13310b8861931e8dea904b2939dbf6e67976c814c8b2eda27a89238542b2173f948f63fc44a788d31e801502e867d1d51d5a16259ec6666bf2c298a1e93efab6cceb0548babd630e61ebda61a"),b.b("64aa0e728ffebdfdbd23bb86376f6f8b559425aa044b8a83"),JOptionPane.ERROR_MESSAGE);
			break;
		// Only the trial branch has a case for LICENSE_MAINTENANCE_EXPIRED; in the L1 branch that
		// status falls to default.
		case LICENSE_MAINTENANCE_EXPIRED:
			this.loadFailed=true;
			this.frame.progressDialog.setVisible(false);
			JOptionPane.showMessageDialog(null,b.b("14d28f593d41c182219527283be2ff13316b5b8840c2cb94ba76077b6f8fc5ecda33c9665d4ceb02cd08609c9ba8cde7b59429bb0ffaae93a8b4ef6a87c533171d278cdaab60b4acd66b512043eeb62bcc3df58ea694602fda214289620284b882c3b2cd4fe522dc3c584bfdc29c5270"),b.b("c60281e753527ed677d7779e7f41cfc30c058fdaa15bd2a7"),JOptionPane.ERROR_MESSAGE);
			break;
		// Any other status is reported by placing result.getValidationStatus() between two message
		// parts.
		default:
			this.loadFailed=true;
        	this.frame.progressDialog.setVisible(false);
        	JOptionPane.showMessageDialog(null,b.b("14d28f593d41c18268aec1381737f47a")+result.getValidationStatus()+b.b("2b566e364e0caf014f2b09c03ac64aa334ef1ae5d0156c1fa3ae7fde32bc8e2fb2d812ef40ad43d4"),b.b("14d28f593d41c182fd6d5338fbee6c6e"),JOptionPane.ERROR_MESSAGE);
			break;
        }
        }
       catch(Exception e){
    	   // Any exception from validation, from isTrialExpired or from showing a dialog counts as
    	   // a failure.
    	   this.loadFailed=true;
       }  
     }
     else if (LicenseManagerMainJFrame.appSettings.getL1() != null)
     {
       try
       {
         // Mirrors the trial branch, but the valid case tests getRemainingDays instead of
         // isTrialExpired and shows a message when that test fails.
         result=LicenseManagerMainJFrame.appSettings.validateLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
         switch(result.getValidationStatus()){
         case LICENSE_VALID:
            // A valid license with result.getRemainingDays() of zero or below still fails startup. The result is
            // nevertheless stored in license.
            if (result.getRemainingDays() <= 0)
            {
            	this.loadFailed=true;
            	this.frame.progressDialog.setVisible(false);
            	JOptionPane.showMessageDialog(null,b.b("14d28f593d41c18250493d373b53984ad508e798942d726509409395ceb4058855e34fd0fbdefa2ab41e5a670db06818a8e6ef74152d0b8ea880d8bd0474ea5e"),b.b("14d28f593d41c1821bb182bfff16a4d27537da63bd91c457"),JOptionPane.ERROR_MESSAGE);
            }
        	LicenseManagerMainJFrame.license=result;
            
            break;
         case LICENSE_INVALID:
        	this.loadFailed=true;
        	this.frame.progressDialog.setVisible(false);
     	   	JOptionPane.showMessageDialog(null,b.b("14d28f593d41c18200a170f4e6181fc2f792d502e0bca54c98895d6e072e4994fabb65da900182c995fa0af369466628454d3fe1b9d8f0c5"),b.b("14d28f593d41c182d4e0b122fd80a49b"),JOptionPane.ERROR_MESSAGE);
 	     	break;
         case LICENSE_EXPIRED:
        	this.loadFailed=true; 
        	this.frame.progressDialog.setVisible(false);
     	   	JOptionPane.showMessageDialog(null,b.b("14d28f593d41c182a0309135c4a7fda914dcd40564d6d7844a6ecf87f21e59c14aa8a671760a8cb26c7a677f0953e206010be59aa5b0c3e2"),b.b("14d28f593d41c1821e15592b2541c3a1"),JOptionPane.ERROR_MESSAGE);    
        	break;
         case INCORRECT_SYSTEM_TIME:
        	this.frame.progressDialog.setVisible(false);
	      	JOptionPane.showMessageDialog(null,b.b("ef71f84ea357b78974230f5802b806d8f85bfa69a2b15a50681edefc2ca31db13f7dd20ae285c6b4a520e78b9960d9c1"),b.b("6ec907f70d7b4545da4587775d2ce7efe96a8ad8a4117e59"),JOptionPane.ERROR_MESSAGE);    
		    System.exit(-1);
			break;
		case MISMATCH_HARDWARE_ID:
			this.loadFailed=true;
			this.frame.progressDialog.setVisible(false);
			JOptionPane.showMessageDialog(null,b.b("64aa0e728ffebdfd854a3b00a2b211c438f32ae13310b8861931e8dea904b2939dbf6e67976c814c8b2eda27a89238542b2173f948f63fc44a788d31e801502e867d1d51d5a16259ec6666bf2c298a1e93efab6cceb0548babd630e61ebda61a"),b.b("64aa0e728ffebdfdbd23bb86376f6f8b559425aa044b8a83"),JOptionPane.ERROR_MESSAGE);
			break;
		default:
			this.loadFailed=true;
        	this.frame.progressDialog.setVisible(false);
        	JOptionPane.showMessageDialog(null,b.b("14d28f593d41c18268aec1381737f47a")+result.getValidationStatus()+b.b("2b566e364e0caf014f2b09c03ac64aa334ef1ae5d0156c1fa3ae7fde32bc8e2fb2d812ef40ad43d4"),b.b("14d28f593d41c182fd6d5338fbee6c6e"),JOptionPane.ERROR_MESSAGE);
			break;
         }
       }
       catch(Exception e){
    	   this.loadFailed=true;
       }
     } 
     else
     {
       // With neither key stored no dialog appears here; done() takes the failure branch and shows
       // its notice.
       this.loadFailed=true;
     }
    
    // openDatabase runs still inside doInBackground, so its database and login work stays off the
    // event thread.
    if(this.loadFailed==false){
        openDatabase();
    }
    return null;
  }

  /**
   * The work done after the license was accepted: local database, category tree, optional
   * online login.
   */
  final void openDatabase()
  {
        // A new LocalDatabaseActions replaces databaseManager on each call and is given the
        // progress dialog, before the local tree is reloaded and refreshed.
        LicenseManagerMainJFrame.databaseManager = new LocalDatabaseActions(this.frame.clientOptions, this.frame.progressDialog);
        this.frame.progressDialog.setMessage("Initializing local database tree...");
        LicenseManagerMainJFrame.reloadLocalCategory(this.frame);
        this.frame.refreshCategoryTree();
        // The online login happens only when connect-on-startup is set; otherwise the frame keeps
        // just the local tree.
        if (this.frame.clientOptions.isConnectOnStartup()) {
            this.frame.progressDialog.setMessage("Connecting to Online.License4J...");
          // Created only when still null, so an existing client is reused.
          if(LicenseManagerMainJFrame.dataAccessor==null){
        	LicenseManagerMainJFrame.dataAccessor=new OnlineDatabaseClient(this.frame.clientOptions);
          }	
          try
          {
            // A null currentUser takes the offline branch; a thrown exception goes to the catch
            // below.
            this.frame.currentUser = LicenseManagerMainJFrame.dataAccessor.login(this.frame.clientOptions.getOnlineUsername(), this.frame.clientOptions.getOnlinePassword());
            if (this.frame.currentUser != null)
            {
              // categoryMode 1 goes with the online radio item selected below; 0 is the value
              // OnlineConnectionWorker restores with the offline item.
              this.frame.categoryMode = 1;
              this.frame.accountInfoMenuItem.setEnabled(true);
              this.frame.onlineLogViewerMenuItem.setEnabled(true);
              LicenseManagerMainJFrame.dataAccessor.setUsername(this.frame.currentUser.getUserName());
              LicenseManagerMainJFrame.dataAccessor.setPassword(this.frame.currentUser.getUserPassword());
              this.frame.progressDialog.setMessage("Initializing Online.License4J tree...");
              this.frame.refreshCategoryTree();
              DefaultTreeModel model = (DefaultTreeModel)this.frame.productTree.getModel();
              // The path is built from onlineCategory before the reload. Any exception here lands
              // in the catch below, with categoryMode and the menu items already changed.
              TreePath path = new TreePath(LicenseManagerMainJFrame.findCategoryNode(this.frame, this.frame.onlineCategory.getCategoryID()).getPath());
              // Selection and expansion come after the reload from rootNode, because a structure
              // change there resets the tree's selected and expanded paths.
              model.reload(this.frame.rootNode);
              this.frame.productTree.setSelectionPath(path);
              this.frame.productTree.expandPath(path);
              this.frame.onlineRadioItem.setSelected(true);
            }
            else
            {
              this.frame.offlineRadioItem.setSelected(true);
              // onTreeSelectionChanged is called only when no local category is set.
              if (this.frame.localCategory == null) {
                this.frame.onTreeSelectionChanged();
              }
            }
          }
          catch (Exception e)
          {
            // After the dialog the error is logged, and startup goes on in whatever mode was set
            // before the failure.
            JOptionPane.showMessageDialog(null, 
              "Error: " + e.getLocalizedMessage(), "Connection Error", 0);
            LicenseManagerMainJFrame.logger.error("LicenseManagerMain127", e);
          }
        }
  }
}
