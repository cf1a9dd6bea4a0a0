// Stand-in for Nitro IAP's com.jalderix.nitro.iap.NitroIapPackage. A billing package: it adds no
// module and grants nothing; purchases stay unpaid.
package com.jalderix.nitro.iap;

import unnamed.AppPackage;

public class NitroIapPackage implements AppPackage {
}
