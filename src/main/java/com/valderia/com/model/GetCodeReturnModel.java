package com.valderia.com.model;

/**
 * Maps no fields of its own. respCode, respMsg and resultObject are not read here.
 */
public class GetCodeReturnModel extends BaseModel {


    /**
     * respCode : 1
     * respMsg : SUCCESS
     * resultObject : {"requestId":"1600236217860"}
     */


}
