/*
 * Makes two j.a calls on a separate thread, both with the same key string and
 * LicenseManagerMainJFrame.license. The second call also gets a map built from the frame's
 * categoryId and lastActionTime. Both results are discarded, so the thread sets no fields.
 */
package com.license4j.licensemanager;

import com.license4j.j;

import java.util.HashMap;

final class StartupLicenseCheckThread
  extends Thread
{
  private LicenseManagerMainJFrame frame;
  
  StartupLicenseCheckThread(LicenseManagerMainJFrame paramLicenseManagerMainJFrame)
  {
    this.frame = paramLicenseManagerMainJFrame;
  }
  
  public final void run()
  {
	j.a("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001",LicenseManagerMainJFrame.license);
	// A fresh map is built on each run. Both numbers are turned into strings with String.valueOf
	// under the keys pcnt and lcnt.
	HashMap<String,String> map=new HashMap<String,String>();
	map.put("pcnt",String.valueOf(this.frame.categoryId));
	map.put("lcnt",String.valueOf(this.frame.lastActionTime));
    j.a("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001", LicenseManagerMainJFrame.license, map);
  }
}
